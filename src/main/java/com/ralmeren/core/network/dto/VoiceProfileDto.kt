package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A voice profile; kind tells the user's own voice from other people's.
 */
@Serializable
data class VoiceProfileDto(
    val id: String,
    val displayName: String,
    val kind: String = "person",
    val meetings: Int = 0,
    val lastMatchedAt: String? = null,
)
