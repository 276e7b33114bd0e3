/*
 * Draws the payments screen's status header and its load-error row, both reading PaymentsUiState
 * and sending choices back to PaymentsViewModel. The header turns statusFilters, pairs of status
 * value and label, into segments, selects the one that matches the current status and lets a tap
 * change it. The error row shows the stored error and offers a retry.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.billing.ui.SegmentedSelector
import app.billing.ui.Segment
import app.ui.theme.AppColors
import app.ui.components.AvatarComposable

/**
 * Payments list item composables: the status selector header and the
 * error/retry state.
 */

@Composable
internal fun PendingPaymentsHeader(
    state: PaymentsUiState,
    viewModel: PaymentsViewModel,
) {
    Text(
        "Check each TrxID against the bKash / Nagad statement before approving. Oldest pending first.",
        color = AppColors.TextMuted,
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(8.dp))
    // indexOfFirst gives -1 when the current status matches no filter value.
    SegmentedSelector(
        options = statusFilters.map { (value, label) ->
            Segment(
                label = label,
                badge = if (value == "pending" && state.pendingCount > 0) {
                    formatInteger(state.pendingCount)
                } else {
                    null
                },
            )
        },
        selectedIndex = statusFilters.indexOfFirst { it.first == state.status },
        onSelect = remember(viewModel) { { index: Int -> viewModel.setStatus(statusFilters[index].first) } },
    )
}

@Composable
internal fun PendingPaymentsErrorState(
    state: PaymentsUiState,
    viewModel: PaymentsViewModel,
) {
    AvatarComposable.RetryMessage(
        message = state.error ?: "Couldn't load payments.",
        onRetry = remember(viewModel) { FlagSetterAction(viewModel, 1) },
    )
}
