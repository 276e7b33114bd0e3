package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Seconds and asks, as used or remaining in the current window; missing counts read as zero.
 */
@Serializable
data class EntitlementCountsDto(
    val seconds: Long = 0,
    val asks: Long = 0,
)
