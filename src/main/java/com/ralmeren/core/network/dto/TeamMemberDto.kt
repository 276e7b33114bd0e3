package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A team member; isMe marks the caller's own account.
 */
@Serializable
data class TeamMemberDto(
    val userId: String,
    val email: String? = null,
    val name: String? = null,
    val role: String = "member",
    val isMe: Boolean = false,
    val avatarUrl: String? = null,
)
