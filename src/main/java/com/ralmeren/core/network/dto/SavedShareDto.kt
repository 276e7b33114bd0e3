package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Every field is required, so a response missing any key fails decoding.
 */
@Serializable
data class SavedShareDto(
    val token: String,
    val scope: String,
    val title: String,
    val createdAt: String,
    /** What was shared (a session, a summary ...), as the saved-shares rows label it. */
    val module: String = scope,
    val updatedAt: String = createdAt,
    val shareUrl: String? = null,
    val openCount: Int = 0,
    val lastOpenedAt: String? = null,
)
