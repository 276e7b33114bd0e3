package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The user's usage trend: daily usage, the last 30 days, the average per day and, when the
 * current pace runs out before the window ends, the projection and a recommended plan.
 */
@Serializable
data class InsightsDto(
    val days: List<UsageDayDto> = emptyList(),
    val last30: Last30Dto = Last30Dto(),
    val avgMinutesPerDay: Double = 0.0,
    val projectedMinutes: Long? = null,
    val runOutDate: String? = null,
    val recommendedPlanSlug: String? = null,
)
