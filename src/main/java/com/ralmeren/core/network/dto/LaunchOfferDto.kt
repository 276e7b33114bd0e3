package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A launch offer and when it ends.
 */
@Serializable
data class LaunchOfferDto(
    val endsAt: String = "",
)
