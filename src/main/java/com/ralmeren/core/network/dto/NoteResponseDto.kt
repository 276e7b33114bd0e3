package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The note as stored, under a "note" key; decoding fails if that key is absent.
 */
@Serializable
data class NoteResponseDto(
    val note: NoteDto,
)
