/*
 * Serializable payload with a share scope and an optional expiry in days.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateShareLinkDto(
    val scope: String,
    val expiresInDays: Int? = null,
)
