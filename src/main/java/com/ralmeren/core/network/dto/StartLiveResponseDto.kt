/*
 * Kotlinx-serializable response carrying a live session id and an optional maxSeconds, which
 * becomes null when the key is missing.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StartLiveResponseDto(
    val sessionId: String,
    val maxSeconds: Long? = null,
)
