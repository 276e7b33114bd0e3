package feedback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.components.EmptyState
import app.ui.components.SkeletonRows

/** Composable slot lambdas for the feedback list top bar and list items. */
object FeedbackSlotLambda {
    /**
     * Top bar action: an icon button that opens the feedback sheet, with
     * FeedbackComposables.topBarIcon as its icon.
     */
    val topBarSlot: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = { FeedbackSession.setCurrent("feedback") },
            content = FeedbackComposables.topBarIcon,
        )
    }

    /**
     * Three skeleton rows with an accessibility label stand in for the list while it loads.
     */
    val headerSlot: @Composable LazyItemScope.() -> Unit = {
        SkeletonRows(3, message = stringResource(R.string.a11y_loading))
    }

    /**
     * Empty list placeholder inviting the user to share feedback, with the shared empty action.
     */
    val bodySlot: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            Icons.Default.Book,
            stringResource(R.string.feedback_share_cta),
            message = stringResource(R.string.feedback_share_body),
            action = FeedbackComposables.emptyAction,
        )
    }
}
