package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Admin user search results; a missing "users" key decodes as an empty list.
 */
@Serializable
data class AdminUsersDto(
    val users: List<AdminUserRowDto> = emptyList(),
)
