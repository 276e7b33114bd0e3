package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One page of the session list; a null nextCursor means this page is the last.
 */
@Serializable
data class SessionsResponseDto(
    val sessions: List<SessionDto> = emptyList(),
    val nextCursor: String? = null,
)
