/*
 * Draws one row of an admin list in one of three forms, chosen by an integer kind, and casts the
 * untyped arguments to the types that form expects. Kind 0 draws a payment card with approve and
 * reject actions, kind 1 draws a drawer entry for an ask thread, and any other value draws a
 * notification item. Each click handler is an action object built inside remember, so it keeps its
 * identity across recompositions until its keys change.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ask.AskThreadItem
import app.ask.AskUiState
import app.ask.AskViewModel
import app.ask.ItemClickAction
import app.notifications.NotificationClickAction
import app.notifications.NotificationsViewModel
import app.ui.components.AvatarComposable
import app.ui.components.ButtonComponents
import com.ralmeren.core.network.dto.AdminPaymentDto
import com.ralmeren.core.network.dto.NotificationDto
import kotlinx.coroutines.CoroutineScope

/**
 * Renders a single admin list item: payments, ask-session, or notification.
 *
 * The meaning of the untyped arguments depends on [kind]:
 * - payments: [handler] selection callback, [holder] payments UI state,
 *   [primary] / [secondary] the states the approve / reject actions write to;
 * - ask-session: [handler] view model, [holder] ask UI state,
 *   [primary] coroutine scope, [secondary] drawer state;
 * - notification: [handler] open callback, [holder] view model,
 *   [primary] / [secondary] further callbacks.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ListItemRenderer(
    kind: Int,
    items: List<Any?>,
    index: Int,
    handler: Any,
    holder: Any,
    primary: Any,
    secondary: Any,
) {
    // Only 0 and 1 have their own branches; every other value, negatives included, falls through
    // to the notification branch.
    when (kind) {
        0 -> { // payments
            // The element cast throws a ClassCastException if the list holds a different type at
            // this index.
            val p = items[index] as AdminPaymentDto
            val state = holder as State<PaymentsUiState>
            // The highlight is read through State on every recomposition, so a change of
            // selectedId redraws this row.
            val selected = state.value.selectedId == p.id
            // Keyed on the payment, so both actions are rebuilt only for a different payment; the
            // last argument tells them apart, 0 here and 1 for reject, each writing to its own
            // state.
            val approve = remember(p) { PaymentSelectAction(p, primary as MutableState<AdminPaymentDto?>, 0) }
            val reject = remember(p) { PaymentSelectAction(p, secondary as MutableState<AdminPaymentDto?>, 1) }
            paymentCard(
                p = p,
                selected = selected,
                onApprove = handler as (AdminPaymentDto) -> Unit,
                onAction = approve,
                onReject = reject,
                modifier = AvatarComposable.listItemModifier(Modifier, index),
            )
        }
        1 -> { // ask-session
            val item = items[index] as AskThreadItem
            // Only threads with a pinnedAt value get a star; a null icon leaves the icon slot
            // empty.
            val icon: (@Composable () -> Unit)? = if (item.pinnedAt != null) {
                { Icon(Icons.Filled.Star, contentDescription = null) }
            } else {
                null
            }
            // With no selected thread this is null, so no thread row shows as selected.
            val selectedId = (holder as State<AskUiState>).value.selectedThread?.id
            val viewModel = handler as AskViewModel
            val scope = primary as CoroutineScope
            val drawerState = secondary as DrawerState
            NavigationDrawerItem(
                label = { Text(item.title) },
                selected = item.id == selectedId,
                onClick = remember(viewModel, item, scope, drawerState) {
                    ItemClickAction(viewModel, item, scope, drawerState)
                },
                modifier = Modifier.padding(horizontal = 12.dp),
                icon = icon,
            )
        }
        else -> { // notification
            val n = items[index] as NotificationDto
            val modifier = AvatarComposable.listItemModifier(Modifier, index)
            val viewModel = holder as NotificationsViewModel
            val onOpen = handler as (String) -> Unit
            val onFirst = primary as () -> Unit
            val onSecond = secondary as () -> Unit
            // The callbacks are keys too, so if the caller passes new lambda instances on each
            // recomposition, the action is rebuilt each time.
            val notiAction = remember(viewModel, n, onFirst, onOpen, onSecond) {
                NotificationClickAction(viewModel, n, onFirst, onOpen, onSecond)
            }
            ButtonComponents.PrimaryItem(
                item = n,
                modifier = modifier,
                onClick = notiAction,
            )
        }
    }
}
