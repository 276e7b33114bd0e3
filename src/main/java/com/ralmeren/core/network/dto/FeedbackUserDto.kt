package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The user behind a feedback thread; id is null for feedback sent signed out.
 */
@Serializable
data class FeedbackUserDto(
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
    val avatarUrl: String? = null,
)
