/*
 * Holds one coupon record for kotlinx serialization, with its percent or taka discount, plan
 * slugs, validity window, redemption limits and usage counts.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing a key still decodes; for example, `{}`
 * yields perUserLimit 1, isActive true and zero uses.
 */
@Serializable
data class AdminCouponDto(
    val id: String = "",
    val code: String = "",
    val percentOff: Int? = null,
    val amountOffBdt: Int? = null,
    val planSlugs: List<String> = emptyList(),
    val yearlyOnly: Boolean = false,
    val validFrom: String? = null,
    val validUntil: String? = null,
    val maxRedemptions: Int? = null,
    val perUserLimit: Int = 1,
    val isActive: Boolean = true,
    val note: String? = null,
    val uses: Int = 0,
    val pendingUses: Int = 0,
    val createdAt: String = "",
)
