/*
 * Describes one offer as decoded from JSON with kotlinx.serialization into a plain data class.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let missing JSON keys decode instead of throwing.
 */
@Serializable
data class HomeOfferDto(
    val kind: String = "upgrade",
    val title: String = "",
    val body: String = "",
    val cta: String = "",
    val link: String = "",
    val plan: HomeOfferPlanDto = HomeOfferPlanDto(),
    val highlights: List<String> = emptyList(),
    val yearlyDiscountPct: Int = 0,
    val usage: HomeOfferUsageDto? = null,
    val expiresAt: String? = null,
)
