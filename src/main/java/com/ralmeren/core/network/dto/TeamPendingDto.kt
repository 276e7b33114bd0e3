package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * An invite that has not been accepted yet.
 */
@Serializable
data class TeamPendingDto(
    val email: String,
    val createdAt: String? = null,
)
