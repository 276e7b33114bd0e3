/*
 * Serializable speaker record keyed by clusterId, carrying its clips and lines.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Only clusterId is required, so decoding fills absent keys with zero, null, false, "unknown" or
 * empty lists.
 */
@Serializable
data class SpeakerDto(
    val clusterId: String,
    val number: Int = 0,
    val name: String? = null,
    val profileId: String? = null,
    val isSelf: Boolean = false,
    val status: String = "unknown",
    val speechSeconds: Float = 0f,
    val pending: Boolean = false,
    val clips: List<SpeakerClipDto> = emptyList(),
    val lines: List<SpeakerLineDto> = emptyList(),
)
