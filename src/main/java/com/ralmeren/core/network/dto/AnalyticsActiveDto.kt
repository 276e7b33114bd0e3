package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Active users of one platform over 1, 7 and 30 days; missing counts decode as zero.
 */
@Serializable
data class AnalyticsActiveDto(
    val d1: Long = 0,
    val d7: Long = 0,
    val d30: Long = 0,
)
