/*
 * One version and its count n; missing fields decode as "unknown" and 0.0.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsVersionDto(
    val version: String = "unknown",
    val n: Double = 0.0,
)
