package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A plan offer card. Text comes in Bangla (`*Bn`) and optionally in English; the display
 * properties prefer the English value and fall back to the Bangla one.
 */
@Serializable
data class PlanCardDto(
    val slug: String,
    val name: String,
    val taglineBn: String? = null,
    val priceBdt: Int = 0,
    val periodDays: Int = 30,
    val highlightsBn: List<String> = emptyList(),
    val badgeBn: String? = null,
    val ctaBn: String? = null,
    val features: PlanFeaturesDto = PlanFeaturesDto(),
    val limits: LimitsDto = LimitsDto(),
    val cta: String? = null,
    val tagline: String? = null,
    val highlights: List<String>? = null,
    val badge: String? = null,
) {
    /**
     * Null when neither badge nor badgeBn is sent.
     */
    val displayBadge: String? get() = badge ?: badgeBn
    /**
     * Only a null English list falls back; an empty list is kept and shows no highlights even when
     * highlightsBn has entries.
     */
    val displayHighlights: List<String> get() = highlights ?: highlightsBn
    /**
     * An empty English string counts as present, so it wins over taglineBn.
     */
    val displayTagline: String? get() = tagline ?: taglineBn
}
