/*
 * Returns, rather than draws, a column-scope composable lambda that the caller uses as a bottom
 * sheet's content. The lambda reads state.value each time it recomposes, so the header's mark-all
 * button, the loading rows, the empty state and the list all follow the view model's UiState.
 * Drawing the rows and wiring their actions is left to notificationItems, which gets the same
 * State and every callback. The function itself calls none of the callbacks.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.notifications.NotificationsViewModel
import app.notifications.UiState
import app.notifications.notificationItems
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.EmptyState
import app.ui.components.SkeletonRows
import app.ui.theme.AppColors

/**
 * Builds the notifications sheet: a header row, then skeleton rows, an empty state or the list, in
 * that order of precedence.
 */
fun notificationsSheetContent(
    state: State<UiState>,
    viewModel: NotificationsViewModel,
    onDismiss: () -> Unit,
    onOpenNotification: (String) -> Unit,
    onSeeAll: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().navigationBarsPadding()) {
        // The title takes all spare width through weight(1f), which pushes the optional mark-all
        // button to the row's end.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(2131821206),
                Modifier.weight(1f),
                color = AppColors.TextPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
            // "mark all" is only offered while something is unread
            if (state.value.items.any { it.readAt == null }) {
                // markAll is passed as a method reference, so every click calls the same view
                // model.
                AppButton(
                    text = stringResource(2131821198),
                    onClick = viewModel::markAll,
                    variant = ButtonVariant.Ghost,
                    size = ButtonSize.Small,
                    icon = Icons.Outlined.DoneAll,
                )
            }
        }
        // Loading is checked before emptiness, so an empty list during a load shows skeleton rows
        // rather than the empty state.
        if (state.value.loading) {
            // Always three placeholder rows, however many notifications later arrive.
            SkeletonRows(count = 3, modifier = Modifier.padding(16.dp))
        } else if (state.value.items.isEmpty()) {
            // An empty list with an error shows the error text in place of the default message.
            EmptyState(
                icon = Icons.Outlined.NotificationsNone,
                title = stringResource(2131821196),
                message = state.value.error ?: stringResource(2131821197),
            )
        } else {
            // The list is capped at 560dp so the sheet stops growing with many notifications; past
            // that height the list scrolls.
            LazyColumn(Modifier.heightIn(max = 560.dp).fillMaxWidth()) {
                // Receives the State object itself rather than a snapshot, so the rows recompose
                // from it, and gets onDismiss, onOpenNotification and onSeeAll unchanged.
                notificationItems(state, viewModel, onDismiss, onOpenNotification, onSeeAll)
            }
        }
    }
}
