/*
 * Builds the content of the feedback bottom sheet as a ColumnScope lambda. The column is padded
 * for the keyboard and the navigation bar. Inside it, the submitted flag cross-fades
 * FeedbackSheetBody between its form and its sent views.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import feedback.FeedbackSheetBody
import feedback.FeedbackUiState
import feedback.FeedbackViewModel

/**
 * This function is not itself composable; it returns the composable lambda, and state is read only
 * when that lambda runs.
 */
fun feedbackSheetContent(
    state: State<FeedbackUiState>,
    onDismiss: () -> Unit,
    onSent: () -> Unit,
    viewModel: FeedbackViewModel,
    source: String,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .imePadding()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp)
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The body gets the animated submitted value rather than state.value.submitted, so the
        // outgoing view keeps its old flag while it fades out.
        AnimatedContent(
            targetState = state.value.submitted,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "fb",
        ) { submitted ->
            FeedbackSheetBody(submitted, state, onDismiss, onSent, viewModel, source)
        }
    }
}
