package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A session as the server sends it, in the list and in the detail response. Only id is
 * required; the list leaves the transcript, notes and action items empty and the summary null.
 */
@Serializable
data class SessionDto(
    val id: String,
    val title: String = "",
    val source: String = "",
    val status: String = "",
    val language: String? = null,
    val durationSec: Int? = null,
    val privateMode: Boolean = false,
    val hasAudio: Boolean = false,
    val audioKey: String? = null,
    val tags: List<String> = emptyList(),
    val createdAt: String = "",
    val updatedAt: String? = null,
    val namingPending: Boolean? = null,
    val spaceId: String? = null,
    val recorderName: String? = null,
    val summary: SummaryDto? = null,
    val transcript: List<TranscriptSegmentDto> = emptyList(),
    val notes: List<NoteDto> = emptyList(),
    val actionItems: List<ActionItemDto> = emptyList(),
)
