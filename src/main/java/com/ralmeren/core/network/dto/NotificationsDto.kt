package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The user's notifications and how many are unread.
 */
@Serializable
data class NotificationsDto(
    val notifications: List<NotificationDto> = emptyList(),
    val unread: Int = 0,
)
