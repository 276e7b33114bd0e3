package app.notifications

import com.ralmeren.core.network.dto.NotificationDto

/**
 * UI state of the notifications screen.
 */
data class UiState(
    val items: List<NotificationDto>,
    val unread: Int,
    val loading: Boolean,
    val loaded: Boolean,
    val error: String?,
)
