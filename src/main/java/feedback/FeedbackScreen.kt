/*
 * Draws the feedback form as a modal bottom sheet, driven by FeedbackSession's userId flow and the
 * FeedbackViewModel state. Dismissing clears the session and resets the form. The body comes from
 * feedbackSheetContent, which receives the state, the dismiss and navigation callbacks, the view
 * model and the current userId.
 */
package feedback

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.ui.screens.feedbackSheetContent
import app.ui.theme.AppColors

/**
 * ModalBottomSheet and its sheet state are experimental Material3 APIs and need this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackScreen(onOpenMyFeedback: () -> Unit, viewModel: FeedbackViewModel = hiltViewModel()) {
    // The sheet is shown only while FeedbackSession names where it was opened from; while it is
    // null nothing is drawn.
    val userId by FeedbackSession.userId.collectAsState()
    // Kept as a State object and passed on unread, so the sheet content decides when to read the
    // current form values.
    val state = viewModel.uiState.collectAsState()
    userId?.let {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Remembered per view model so recompositions reuse one callback. Clearing the session
        // hides the sheet, and resetting to a fresh FeedbackUiState means reopening starts with an
        // empty form.
        val onDismiss = remember(viewModel) { { FeedbackSession.setCurrent(null); viewModel._uiState.value = FeedbackUiState() } }
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = AppColors.surface,
        ) {
            // feedbackSheetContent returns a content lambda, which is applied here to the sheet's
            // own scope.
            feedbackSheetContent(state, onDismiss, onOpenMyFeedback, viewModel, it).invoke(this)
        }
    }
}

/** Feedback type keys and their label resources. */
val feedbackTypes = listOf(
    "idea" to R.string.feedback_type_idea,
    "bug" to R.string.feedback_type_bug,
    "praise" to R.string.feedback_type_praise,
    "other" to R.string.feedback_type_other,
)
