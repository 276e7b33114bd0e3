package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The id of a newly created voice profile.
 */
@Serializable
data class VoiceProfileCreatedDto(
    val id: String,
)
