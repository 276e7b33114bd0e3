package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * How and when the user was last seen (admin detail).
 */
@Serializable
data class AdminUserActivityDto(
    val name: String? = null,
    val avatarUrl: String? = null,
    val lastActiveAt: String? = null,
    val lastLoginAt: String? = null,
    val minutes: Long = 0,
    val platforms: List<String> = emptyList(),
)
