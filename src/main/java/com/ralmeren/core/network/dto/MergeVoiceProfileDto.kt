package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Names the profile that the one in the path is merged into.
 */
@Serializable
data class MergeVoiceProfileDto(
    val targetId: String,
)
