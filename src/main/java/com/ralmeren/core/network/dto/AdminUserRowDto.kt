package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One user in the admin lists. Only id is required; dates stay unparsed strings.
 */
@Serializable
data class AdminUserRowDto(
    val id: String,
    val email: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val plan: String? = null,
    val planStatus: String? = null,
    val expiresAt: String? = null,
    val createdAt: String = "",
    val lastActiveAt: String? = null,
    val lastLoginAt: String? = null,
    val minutes: Long = 0,
    val sessionCount: Int = 0,
    val platforms: List<String> = emptyList(),
    val isBlocked: Boolean = false,
)
