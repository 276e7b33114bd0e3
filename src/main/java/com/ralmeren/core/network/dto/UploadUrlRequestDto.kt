package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Asks for an upload slot for an imported file; the server creates the session for it.
 */
@Serializable
data class UploadUrlRequestDto(
    val mimeType: String,
    val byteSize: Long,
    val durationSec: Int? = null,
    val origin: String,
    val title: String? = null,
)
