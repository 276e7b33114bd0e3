/*
 * Builds the feedback screen's header and its error view from a State of FeedbackUiState held
 * alongside UserViewModel. On each composition the action bar reads the stats, the per-status
 * counts and the current status from that state. Picking a pill asks the view model to load that
 * status. The error view shows the state's message and retries through refresh.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.billing.ui.Segment
import app.admin.ui.Segmented
import app.ui.components.ErrorState

/** Header + filter pills reflecting the active status. */
@Composable
internal fun FeedbackActionBar(viewModel: UserViewModel, feedbackUiState: State<FeedbackUiState>) {
    Text(
        "What people tell us from the app, web and extension. Replies go to their bell and phone.",
        color = AppColors.TextMuted,
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(8.dp))
    val stats = feedbackUiState.value.stats
    // The stats row and its spacing appear only once stats are present.
    if (stats != null) {
        FeedbackStatsRow(stats)
        Spacer(Modifier.height(12.dp))
    }
    Segmented(
        feedbackStatuses.map { (key, label) ->
            val count = feedbackUiState.value.counts[key]
            // Only the "new" status shows a badge, and only when something is waiting
            Segment(label, badge = if (key == "new" && (count ?: 0) > 0) badgeText(count ?: 0) else null)
        },
        selected = feedbackStatuses.indexOfFirst { it.first == feedbackUiState.value.status },
        onSelect = { viewModel.loadFeedback(status = feedbackStatuses[it].first) },
    )
    // The summary line lists every status with its count and shows a missing key as 0, for example
    // "label: 3". It stays hidden until counts holds at least one entry.
    if (feedbackUiState.value.counts.isNotEmpty()) {
        Spacer(Modifier.height(6.dp))
        Text(
            feedbackStatuses.joinToString(" \u00b7 ") { "${it.second}: ${feedbackUiState.value.counts[it.first] ?: 0}" },
            color = AppColors.TextMuted,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** Error message with a retry action. */
@Composable
internal fun FeedbackError(viewModel: UserViewModel, feedbackUiState: State<FeedbackUiState>) {
    val message = feedbackUiState.value.error ?: "Couldn't load feedback."
    // Retry goes through viewModel.refresh rather than loadFeedback.
    ErrorState(message, onRetry = { viewModel.refresh() })
}
