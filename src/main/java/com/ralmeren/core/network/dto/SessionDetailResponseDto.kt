/*
 * Serializable wrapper that nests one required session object.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Because session has no default, decoding fails when it is absent.
 */
@Serializable
data class SessionDetailResponseDto(
    val session: SessionDto,
)
