package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A reply in a feedback thread, serialized as a single "text" field.
 */
@Serializable
data class FeedbackBodyDto(
    val text: String,
)
