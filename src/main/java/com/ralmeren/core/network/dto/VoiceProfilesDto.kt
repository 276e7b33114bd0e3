package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The user's voice profiles and whether voice recognition is on.
 */
@Serializable
data class VoiceProfilesDto(
    val profiles: List<VoiceProfileDto> = emptyList(),
    val enabled: Boolean = false,
)
