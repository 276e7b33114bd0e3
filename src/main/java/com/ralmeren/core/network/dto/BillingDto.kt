/*
 * Holds one billing snapshot (plan, usage, payments, plan cards and offers) as a serializable
 * record; plan falls back to "FREE" and each list to empty when absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, a payload missing any key still decodes, and nullable
 * sections such as insights or launchOffer stay null instead of failing.
 */
@Serializable
data class BillingDto(
    val plan: String = "FREE",
    val planExpiresAt: String? = null,
    val usage: UsageDto = UsageDto(),
    val payments: List<PaymentDto> = emptyList(),
    val entitlements: EntitlementsDto? = null,
    val plans: List<PlanCardDto> = emptyList(),
    val refCode: String? = null,
    val payment: PaymentInfoDto = PaymentInfoDto(),
    val history: List<PaymentRowDto> = emptyList(),
    val yearly: YearlyDto = YearlyDto(),
    val insights: InsightsDto? = null,
    val launchOffer: LaunchOfferDto? = null,
    val welcomeBonus: WelcomeBonusDto? = null,
)
