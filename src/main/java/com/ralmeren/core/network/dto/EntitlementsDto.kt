package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * What the user's plan allows now: status, limits, what is used and left in the current window,
 * and bonus seconds. Every field has a default.
 */
@Serializable
data class EntitlementsDto(
    val planSlug: String = "",
    val planName: String = "",
    val status: String = "",
    val expiresAt: String? = null,
    val limits: LimitsDto = LimitsDto(),
    val used: EntitlementCountsDto = EntitlementCountsDto(),
    val remaining: EntitlementCountsDto = EntitlementCountsDto(),
    val window: WindowDto = WindowDto(),
    val bonusSeconds: Long = 0,
)
