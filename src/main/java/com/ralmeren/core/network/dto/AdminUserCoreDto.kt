package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The account part of the admin user detail. Every field has a default, so the detail decodes
 * even without a user object.
 */
@Serializable
data class AdminUserCoreDto(
    val id: String = "",
    val email: String? = null,
    val createdAt: String = "",
    val isBlocked: Boolean = false,
    val refCode: String? = null,
    val network: String? = null,
)
