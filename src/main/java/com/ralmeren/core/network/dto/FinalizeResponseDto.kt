package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The session status after finalizing; null when the server does not send it.
 */
@Serializable
data class FinalizeResponseDto(
    val status: String? = null,
)
