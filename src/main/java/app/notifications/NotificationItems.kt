package app.notifications

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.ui.components.ButtonComponents

/**
 * The rows of the notifications list, keyed by position. A click marks the row read and then
 * opens its link through [onOpenNotification], or runs [onPaymentAction] for a payment kind;
 * either way [onDismiss] closes the sheet first.
 */
fun LazyListScope.notificationItems(
    state: State<UiState>,
    viewModel: NotificationsViewModel,
    onDismiss: () -> Unit,
    onOpenNotification: (String) -> Unit,
    onPaymentAction: () -> Unit,
) {
    val notifications = state.value.items
    items(notifications.size) { index ->
        val n = notifications[index]
        // Rebuilt when any of its inputs changes, so the click always uses the current callbacks.
        val onClick = remember(viewModel, n, onDismiss, onOpenNotification, onPaymentAction) {
            NotificationClickAction(viewModel, n, onDismiss, onOpenNotification, onPaymentAction)
        }
        ButtonComponents.PrimaryItem(item = n, onClick = onClick)
    }
}
