package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Uso per feature: totali sia 7 gg sia 30 gg + "ultimo uso".
 */
@Serializable
data class InsightsFeatureDto(
    val kind: String = "",
    val label: String = "",
    val uses7: Long = 0,
    val uses30: Long = 0,
    val users30: Long = 0,
    val lastAt: String? = null,
    val trend: List<Double> = emptyList(),
)
