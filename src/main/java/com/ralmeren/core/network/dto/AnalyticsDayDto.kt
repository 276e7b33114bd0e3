package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One day of an analytics series; values holds a number per platform or metric key.
 */
@Serializable
data class AnalyticsDayDto(
    val date: String = "",
    val values: Map<String, Double> = emptyMap(),
)
