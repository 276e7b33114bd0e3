/*
 * Handles a tap on one notification. If it is unread, it is marked read in the view model's state,
 * the unread count drops by one, and a coroutine updates the repository and reloads. A non-blank
 * link then dismisses and navigates; otherwise payment-type kinds dismiss and run the payment
 * action.
 */
package app.notifications

import androidx.lifecycle.viewModelScope
import com.ralmeren.core.network.dto.NotificationDto
import app.ui.components.ClickAction
import navigation.routeFromLink
import java.time.Instant
import kotlinx.coroutines.launch

/**
 * Marks an unread notification read locally and on the server, then opens its link,
 * or runs the payment action for payment-related kinds.
 */
internal class NotificationClickAction(
    private val viewModel: NotificationsViewModel,
    private val notification: NotificationDto,
    private val onDismiss: ClickAction,
    private val onLinkOpened: (String) -> Unit,
    private val onPaymentAction: ClickAction,
) : ClickAction {
    override fun invoke() {
        // A null readAt means unread; a notification already read skips both the state change and
        // the server call, so the count is not decremented twice.
        if (notification.readAt == null) {
            val flow = viewModel._state
            while (true) {
                // Atomic: mark read + decrement unread in one compareAndSet iteration.
                val prev = flow.value
                val refreshedNotifications =
                    prev.items.map {
                        if (it.id == notification.id) {
                            it.copy(readAt = Instant.now().toString())
                        } else {
                            it
                        }
                    }
                // prev.unread 0 gives 0, not -1.
                val newCount = (prev.unread - 1).coerceAtLeast(0)
                if (flow.compareAndSet(
                        prev,
                        prev.copy(items = refreshedNotifications, unread = newCount),
                    )
                ) {
                    break
                }
            }

            viewModel.viewModelScope.launch {
                viewModel.repo.deleteSummary(notification.id)
                viewModel.toggleLoaded()
            }
        }

        val link = notification.link
        if (!link.isNullOrBlank()) {
            onDismiss()
            // A link that routeFromLink cannot map still dismisses but opens nothing, and the kind
            // check below is skipped.
            val destination = routeFromLink(link) ?: return
            onLinkOpened(destination)
            return
        }

        val kind = notification.kind
        // Reached only when the link is null or blank; any other kind does nothing beyond the read
        // marking.
        if (kind.startsWith("payment_") ||
            kind.startsWith("plan_") ||
            kind.startsWith("expiry") ||
            kind.startsWith("expired")
        ) {
            onDismiss()
            onPaymentAction()
        }
    }
}
