package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** Public config snapshot: plans, text map and team plan settings. */
@Serializable
data class PublicConfigDto(
    val plans: List<PublicPlanDto> = emptyList(),
    val text: Map<String, Map<String, String>> = emptyMap(),
    val teamPlanEnabled: Boolean = false,
    val teamPriceBdt: Int = 0,
)
