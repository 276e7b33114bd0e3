/*
 * Serializable wrapper for one url string; decoding fails if the field is missing.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class InviteLinkDto(val url: String)
