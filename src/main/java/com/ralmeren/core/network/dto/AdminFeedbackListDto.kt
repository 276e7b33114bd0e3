package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The admin feedback inbox: the threads of the requested status, the count per status and the
 * stats. Missing keys decode as empty, and stats as null.
 */
@Serializable
data class AdminFeedbackListDto(
    val items: List<FeedbackThreadDto> = emptyList(),
    val counts: Map<String, Int> = emptyMap(),
    val stats: FeedbackStatsDto? = null,
)
