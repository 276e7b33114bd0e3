package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One message of an ask thread; role is "user" or "assistant".
 */
@Serializable
data class AskMemoryMessageDto(
    val role: String,
    val text: String,
    val citations: List<String> = emptyList(),
)
