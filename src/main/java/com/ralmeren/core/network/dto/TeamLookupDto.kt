package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A person found by email for a team invite; isMe marks the caller's own account.
 */
@Serializable
data class TeamLookupDto(
    val userId: String,
    val email: String,
    val isMe: Boolean = false,
)
