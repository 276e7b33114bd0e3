/*
 * Serializable form of one share link; if scope is missing it decodes as "summary", and expiresAt
 * and createdAt decode as null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ShareLinkDto(
    val id: String,
    val token: String,
    val scope: String = "summary",
    val expiresAt: String? = null,
    val createdAt: String? = null
)
