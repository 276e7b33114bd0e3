/*
 * Wraps saved shares; a missing list decodes as empty.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SavedSharesDto(val shared: List<SavedShareDto> = emptyList())
