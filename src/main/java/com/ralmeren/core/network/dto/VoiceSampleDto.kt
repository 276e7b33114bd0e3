package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One enrolment sample: a speaker embedding and the seconds of speech it was taken from.
 */
@Serializable
data class VoiceSampleDto(
    val embedding: List<Float>,
    val speechSeconds: Float,
)
