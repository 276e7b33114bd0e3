package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Closes a live session with its total length in seconds.
 */
@Serializable
data class FinalizeRequestDto(
    val durationSec: Int,
)
