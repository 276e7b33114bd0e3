package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Feedback count and average rating for one type or platform, named by key.
 */
@Serializable
data class FeedbackGroupDto(
    val key: String,
    val n: Int = 0,
    val avgRating: Double? = null,
)
