package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A feedback thread with its messages. Only id is required; counts default to 0, and a
 * missing rating, user or last message stays null.
 */
@Serializable
data class FeedbackThreadDto(
    val id: String,
    val publicCode: String? = null,
    val type: String = "other",
    val status: String = "new",
    val subject: String = "",
    val rating: Double? = null,
    val screen: String? = null,
    val platform: String = "",
    val appVersion: String? = null,
    val createdAt: String = "",
    val updatedAt: String = "",
    val lastMessageAt: String? = null,
    val lastMessagePreview: String? = null,
    val unreadFromUser: Int = 0,
    val userId: String? = null,
    val displayName: String? = null,
    val user: FeedbackUserDto? = null,
    val messages: List<FeedbackMessageDto> = emptyList(),
)
