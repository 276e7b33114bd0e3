/*
 * Analytics totals decoded with kotlinx.serialization; any field missing from the JSON becomes
 * 0.0.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsTotalsDto(
    val sessions: Double = 0.0,
    val minutes: Double = 0.0,
    val asks: Double = 0.0,
)
