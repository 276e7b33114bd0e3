package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A note on a session; anchorMs is null when the note points to no time.
 */
@Serializable
data class NoteDto(
    val id: String,
    val anchorMs: Int? = null,
    val text: String,
    val createdAt: String,
    val updatedAt: String? = null,
)
