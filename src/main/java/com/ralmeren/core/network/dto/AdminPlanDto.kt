/*
 * Serializable plan record holding price, period, limits, features, paired Bn and En text fields,
 * sort order and status flags.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding JSON that omits a field still succeeds: a missing
 * periodDays becomes 30, isVisible and isActive become true, and strings become empty or null.
 */
@Serializable
data class AdminPlanDto(
    val id: String = "",
    val slug: String = "",
    val name: String = "",
    val taglineBn: String? = null,
    val taglineEn: String? = null,
    val priceBdt: Int = 0,
    val periodDays: Int = 30,
    val limits: LimitsDto = LimitsDto(),
    val features: PlanFeaturesDto = PlanFeaturesDto(),
    val highlightsBn: List<String> = emptyList(),
    val highlightsEn: List<String> = emptyList(),
    val badgeBn: String? = null,
    val badgeEn: String? = null,
    val ctaBn: String? = null,
    val ctaEn: String? = null,
    val sortOrder: Int = 0,
    val isVisible: Boolean = true,
    val isActive: Boolean = true,
    val isDefaultFree: Boolean = false,
)
