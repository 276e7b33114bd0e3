package feedback

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.RateReview
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant

/** The pieces of the "my feedback" screen that FeedbackSlotLambda's slots draw. */
object FeedbackComposables {
    /** The top bar's icon for sending new feedback. */
    val topBarIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.RateReview, contentDescription = stringResource(R.string.feedback_send))
    }

    /** The empty list's button: opens the feedback sheet, as the top bar's icon does. */
    val emptyAction: @Composable () -> Unit = {
        AppButton(
            stringResource(R.string.feedback_send),
            { FeedbackSession.setCurrent("feedback") },
            variant = ButtonVariant.Outline,
            size = ButtonSize.Small,
        )
    }
}
