/*
 * Serializable role status; when fields are missing, decoding falls back to role "user" and
 * changed false.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SyncRoleDto(
    val role: String = "user",
    val changed: Boolean = false,
)
