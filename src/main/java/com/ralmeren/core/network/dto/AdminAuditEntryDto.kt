package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One admin action; targetUserId is null for actions on no user.
 */
@Serializable
data class AdminAuditEntryDto(
    val id: String,
    val action: String = "",
    val actorEmail: String? = null,
    val targetUserId: String? = null,
    val createdAt: String = "",
)
