/*
 * Serializable holder for an optional thread id and a message list.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * If either field is absent from the input, decoding uses null and an empty list.
 */
@Serializable
data class SessionAskResponseDto(
    val threadId: String? = null,
    val messages: List<AskMemoryMessageDto> = emptyList(),
)
