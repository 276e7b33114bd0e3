package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The user's own feedback threads; a missing "items" key decodes as an empty list.
 */
@Serializable
data class FeedbackListDto(
    val items: List<FeedbackThreadDto> = emptyList(),
)
