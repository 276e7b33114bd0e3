package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * People and product insights of the admin analytics. Every field has a default, so a partial
 * payload still decodes.
 */
@Serializable
data class AdminInsightsDto(
    val people: InsightsPeopleDto = InsightsPeopleDto(),
    val revenue30: InsightsRevenueDto = InsightsRevenueDto(),
    val platforms: List<InsightsPlatformDto> = emptyList(),
    val logins: List<AnalyticsDayDto> = emptyList(),
    val activeUsers: List<AnalyticsDayDto> = emptyList(),
    val features: List<InsightsFeatureDto> = emptyList(),
    val feed: List<InsightsFeedDto> = emptyList(),
    val thresholdTotal20: Long = 0,
    val topUsers: List<AdminUserRowDto> = emptyList(),
)
