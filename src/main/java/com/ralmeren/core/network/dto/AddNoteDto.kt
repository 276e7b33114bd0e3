package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Body of a new note; a null anchorMs adds a note that points to no time.
 */
@Serializable
data class AddNoteDto(
    val text: String,
    val anchorMs: Int? = null,
)
