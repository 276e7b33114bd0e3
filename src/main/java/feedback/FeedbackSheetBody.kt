/*
 * Draws either the thank-you view or the feedback form. The caller decides which through submitted
 * and passes the form state as a Compose State. Only the form branch reads state.value, so form
 * edits recompose only that branch. Star taps write the rating straight into the view model's
 * _uiState, and message edits go through setMessage. Type chips and Send both go through
 * SubmitActionLambda: chips pass their type key and 1, and Send passes source and 0. The thank-you
 * view's buttons only call the caller's onDismiss and onSent.
 */
package feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors
import kotlinx.coroutines.flow.update

/**
 * One side of the feedback sheet's cross-fade: the thank-you view once [submitted], else the form
 * (type chips, a 1-5 star rating, the message and Send). Send is enabled for 2 to 4000 characters
 * after trimming, as SubmitActionLambda checks. A rate-limited failure shows the server's message;
 * any other failure shows the generic error. [source] is where the sheet was opened from.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FeedbackSheetBody(
    submitted: Boolean,
    state: State<FeedbackUiState>,
    onDismiss: () -> Unit,
    onSent: () -> Unit,
    viewModel: FeedbackViewModel,
    source: String,
) {
    // The thank-you side reads no form state, so it never shows rating, type or error.
    if (submitted) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier.size(64.dp).background(AppColors.SuccessBackground, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.Check, null, Modifier.size(34.dp), tint = AppColors.Success)
            }
            Text(
                stringResource(R.string.feedback_thanks_title),
                color = AppColors.TextPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                stringResource(R.string.feedback_thanks_body),
                color = AppColors.TextSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(4.dp))
            // Done only closes the sheet and leaves the form state as it is.
            AppButton(stringResource(R.string.feedback_done), onDismiss, Modifier.fillMaxWidth())
            // Opening "my feedback" closes the sheet as well.
            AppButton(
                stringResource(R.string.feedback_title),
                { onDismiss(); onSent() },
                Modifier.fillMaxWidth(),
                variant = ButtonVariant.Ghost,
            )
        }
    } else {
        // Reading the value here makes every form change recompose this branch.
        val form = state.value
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text(
                stringResource(R.string.feedback_form_title),
                color = AppColors.TextPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                stringResource(R.string.feedback_form_body),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One chip per feedbackTypes entry, in list order. A chip is marked selected only
                // when its key equals form.type, so a null or unknown type selects none.
                for ((key, label) in feedbackTypes) {
                    FilterChip(
                        selected = form.type == key,
                        onClick = SubmitActionLambda(viewModel, key, 1),
                        label = { Text(stringResource(label)) },
                    )
                }
            }
            Column {
                Text(
                    stringResource(R.string.feedback_rating_label),
                    color = AppColors.TextSecondary,
                    style = MaterialTheme.typography.labelLarge,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    for (star in 1..5) {
                        // A null rating selects no star; rating 3 fills stars 1 to 3.
                        val selected = (form.rating ?: 0) >= star
                        // Tapping a star sets the rating to that star's number. Tapping the same
                        // star again keeps it, so the rating can't be cleared back to null here.
                        IconButton(onClick = { viewModel._uiState.update { it.copy(rating = star) } }) {
                            Icon(
                                if (selected) Icons.Filled.Star else Icons.Outlined.StarBorder,
                                contentDescription = stringResource(R.string.feedback_star, star),
                                tint = if (selected) AppColors.Star else AppColors.TextMuted,
                            )
                        }
                    }
                }
            }
            // minLines and maxLines only size the box. Nothing here caps the text, so Send's
            // enabled check is the only length limit.
            OutlinedTextField(
                value = form.message,
                onValueChange = viewModel::setMessage,
                modifier = Modifier.fillMaxWidth(),
                maxLines = 8,
                minLines = 4,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = AppColors.FieldContainer,
                    unfocusedContainerColor = AppColors.FieldContainer,
                    focusedBorderColor = AppColors.FieldFocusedBorder,
                    unfocusedBorderColor = AppColors.FieldBorder,
                ),
            )
            val error = form.error
            if (error != null) {
                // Only a rate-limited failure shows the server's own text. Any other error text is
                // replaced by the localized generic message, so raw server errors never reach the
                // user.
                val shown = if (form.rateLimited) error else stringResource(R.string.feedback_error)
                Text(shown, color = AppColors.ErrorText, style = MaterialTheme.typography.bodySmall)
            }
            // Enabled when the trimmed length is in 2..4000. For example, " hi " trims to "hi",
            // which is 2 characters and enables Send. "a" is 1 character, and 4001 characters is
            // too many; both keep Send disabled.
            AppButton(
                stringResource(R.string.feedback_submit),
                SubmitActionLambda(viewModel, source, 0),
                Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                enabled = form.message.trim().length in 2..4000,
                loading = form.sending,
            )
        }
    }
}
