package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One transcript segment of a session; times are Int milliseconds. The speaker fields stay null
 * until speakers are labelled.
 */
@Serializable
data class TranscriptSegmentDto(
    val id: String,
    val idx: Int,
    val startMs: Int,
    val endMs: Int,
    val text: String,
    val speaker: String? = null,
    val speakerName: String? = null,
    val speakerSuggested: Boolean? = null,
    val clusterId: String? = null,
)
