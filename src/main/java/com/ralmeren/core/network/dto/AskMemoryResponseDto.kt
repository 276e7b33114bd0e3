/*
 * Serializable memory reply whose fields all have defaults, so keys missing from the payload
 * decode to null or empty lists.
 */
package com.ralmeren.core.network.dto

import app.ask.AskThreadItem
import kotlinx.serialization.Serializable

@Serializable
data class AskMemoryResponseDto(
    val threadId: String? = null,
    val messages: List<AskMemoryMessageDto> = emptyList(),
    val threads: List<AskThreadItem> = emptyList(),
)
