package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A notification; readAt stays null until it is read, and link is null when it opens nothing.
 */
@Serializable
data class NotificationDto(
    val id: String,
    val kind: String = "",
    val title: String = "",
    val body: String = "",
    val link: String? = null,
    val readAt: String? = null,
    val createdAt: String = "",
)
