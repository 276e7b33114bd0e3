package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A meeting opened from a share link: what the link's scope shows, whether the caller saved it
 * and whether it can be saved.
 */
@Serializable
data class SharedMeetingDto(
    val title: String = "",
    val summary: SharedSummaryDto? = null,
    val transcript: List<SharedLineDto> = emptyList(),
    val actionItems: List<SharedTaskDto> = emptyList(),
    val saved: Boolean = false,
    val canSave: Boolean = false,
)
