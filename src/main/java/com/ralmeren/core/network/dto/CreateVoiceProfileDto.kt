/*
 * Serializable payload naming a voice profile's kind, display name, model and samples.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateVoiceProfileDto(
    val kind: String,
    val displayName: String,
    val modelId: String,
    val samples: List<VoiceSampleDto>,
)
