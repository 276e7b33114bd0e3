/*
 * Serializable feedback statistics: counts, rating averages and distribution, type and platform
 * groups, and reply metrics.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys still decode; averages stay null rather than
 * zero.
 */
@Serializable
data class FeedbackStatsDto(
    val total: Int = 0,
    val thisWeek: Int = 0,
    val rated: Int = 0,
    val avgRating: Double? = null,
    val avgRatingThisWeek: Double? = null,
    val distribution: List<Int> = emptyList(),
    val byType: List<FeedbackGroupDto> = emptyList(),
    val byPlatform: List<FeedbackGroupDto> = emptyList(),
    val replyRatePct: Int = 0,
    val medianReplyMinutes: Double? = null
)
