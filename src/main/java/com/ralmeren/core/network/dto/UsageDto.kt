package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * This month's usage in minutes against the cap. Missing values decode as zero.
 */
@Serializable
data class UsageDto(
    val usedMinutes: Long = 0,
    val capMinutes: Long = 0,
    val isUnlimited: Boolean = false,
    val transcribeMinutesCap: Int = 0,
    val transcribeMinutesThisMonth: Int = 0,
)
