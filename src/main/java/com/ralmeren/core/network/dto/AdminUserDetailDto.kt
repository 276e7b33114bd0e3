package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization can decode a payload that omits any of them;
 * missing lists become empty, and missing activity or entitlements stay null.
 */
@Serializable
data class AdminUserDetailDto(
    val user: AdminUserCoreDto = AdminUserCoreDto(),
    val activity: AdminUserActivityDto? = null,
    val timeline: List<AdminTimelineEventDto> = emptyList(),
    val installs: List<AdminInstallDto> = emptyList(),
    /* Entitlement snapshot; null when not present. */
    val entitlements: EntitlementsDto? = null,
    /* Number of sessions. */
    val sessionCount: Int = 0,
    /* Subscriptions, payment history, credit-grant log and admin action history. */
    val subscriptions: List<AdminSubscriptionDto> = emptyList(),
    val payments: List<AdminUserPaymentDto> = emptyList(),
    val credits: List<AdminCreditGrantDto> = emptyList(),
    val history: List<AdminAuditEntryDto> = emptyList(),
)
