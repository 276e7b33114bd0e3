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
)
