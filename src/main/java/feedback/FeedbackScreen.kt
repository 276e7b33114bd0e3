package feedback

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.screens.CaseRunner
import app.ui.screens.NotificationsContent
import theme.AppColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackScreen(onOpenMyFeedback: () -> Unit, viewModel: FeedbackViewModel = hiltViewModel()) {
    // The sheet is shown only once a user id is known; while it is null nothing is drawn.
    val userId by FeedbackSession.userId.collectAsState()
    val state by viewModel.uiState.collectAsState()
    userId?.let {
        // Skipping the partial state makes the sheet open fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Remembered per view model so the dismiss handler keeps the same instance across
        // recompositions.
        val onDismiss = remember(viewModel) { CaseRunner(27, viewModel) }
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = AppColors.surface,
        ) {
            // The same dismiss handler is passed to the content so an in-sheet close behaves like
            // swiping the sheet away.
            NotificationsContent(state, onDismiss, onOpenMyFeedback, viewModel, it)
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
