package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Admin analytics payload. Every field has a default, so a response that
 * omits any of them still decodes.
 */
@Serializable
data class AdminAnalyticsDto(
    val days: Int = 30,
    val totalUsers: Long = 0,
    val totals: AnalyticsTotalsDto = AnalyticsTotalsDto(),
    val installs: Map<String, Long> = emptyMap(),
    val everUsers: Map<String, Long> = emptyMap(),
    val active: Map<String, AnalyticsActiveDto> = emptyMap(),
    val signups: List<AnalyticsDayDto> = emptyList(),
    val newInstalls: List<AnalyticsDayDto> = emptyList(),
    val dailyActive: List<AnalyticsDayDto> = emptyList(),
    val sessions: List<AnalyticsDayDto> = emptyList(),
    val minutes: List<AnalyticsDayDto> = emptyList(),
    val asks: List<AnalyticsDayDto> = emptyList(),
    val sites: List<AnalyticsSiteDto> = emptyList(),
    val androidVersions: List<AnalyticsVersionDto> = emptyList(),
    val releases: List<AnalyticsReleaseDto> = emptyList(),
    /** Optional; null when the response does not include it. */
    val insights: AdminInsightsDto? = null,
)
