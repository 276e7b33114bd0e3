package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One feedback thread under a "feedback" key; decoding fails if that key is absent.
 */
@Serializable
data class FeedbackEnvelopeDto(
    val feedback: FeedbackThreadDto,
)
