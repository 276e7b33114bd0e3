package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One subscription period of the user (admin detail).
 */
@Serializable
data class AdminSubscriptionDto(
    val plan: String = "",
    val source: String = "",
    val status: String = "",
    val startsAt: String? = null,
    val expiresAt: String? = null,
)
