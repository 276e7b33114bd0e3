package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The session status after ingest started; null when the server does not send it.
 */
@Serializable
data class IngestResponseDto(
    val status: String? = null,
)
