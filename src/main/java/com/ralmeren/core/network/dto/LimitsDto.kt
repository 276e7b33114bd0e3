package com.ralmeren.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A plan's limits. The JSON keys are snake case, as the plan editor writes them; missing limits
 * decode as zero.
 */
@Serializable
data class LimitsDto(
    @SerialName("ask_per_month") val askPerMonth: Long = 0,
    @SerialName("monthly_minutes") val monthlyMinutes: Long = 0,
    val credits: Long = 0,
    @SerialName("max_recording_minutes") val maxRecordingMinutes: Long = 0,
)
