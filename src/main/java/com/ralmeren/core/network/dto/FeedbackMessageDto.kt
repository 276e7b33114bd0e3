package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One message of a feedback thread.
 */
@Serializable
data class FeedbackMessageDto(
    val id: String,
    val body: String,
    val createdAt: String = "",
)
