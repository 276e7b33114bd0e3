/*
 * Serializable payload that carries a single space identifier.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ActiveSpaceDto(val spaceId: String)
