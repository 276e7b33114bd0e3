package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A signed upload slot: the session it belongs to and where the file goes. No field has a
 * default, so decoding fails when any is missing.
 */
@Serializable
data class UploadUrlResponseDto(
    val sessionId: String,
    val bucket: String,
    val path: String,
    val token: String,
)
