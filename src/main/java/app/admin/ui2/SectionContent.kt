/*
 * Supplies the body of an animated content switch, choosing what to draw from caseId and the
 * animation's target value. Case 0 treats the target as an admin section and shows that section's
 * panel, casting the untyped constructor arguments to the callbacks and filter each panel needs.
 * Any other case treats the target as a submitted flag and shows either a confirmation or a
 * feedback form, both driven by a FeedbackViewModel and its FeedbackUiState. The same constructor
 * slots hold different types in each case, so a caller must pass arguments that match its caseId
 * or the casts throw ClassCastException.
 */
package app.admin.ui2

import accessibility.ContentDescriptionSetter
import androidx.compose.animation.AnimatedContentScope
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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import buttons.AppButton
import chips.TopicChips
import extras.ExternalSection
import feedback.CombinedAction
import feedback.FeedbackPlaceholder
import feedback.FeedbackUiState
import feedback.FeedbackViewModel
import feedback.SubmitAction
import panels.NewCountPanel
import rating.StarIcon
import shortcuts.ShortcutAction
import styles.ButtonSize
import styles.ButtonVariant
import theme.AppColors

/**
 * Callbacks arrive as Any? and are cast to function types. Such a cast checks only the function's
 * arity, so a callback with the wrong parameter type fails only when it is invoked.
 */
@Suppress("UNCHECKED_CAST")
internal class SectionContent(
    private val caseId: Int,
    private val uiState: State<*>,
    private val item: Any?,
    private val onAction: Any?,
    private val onSave: Any?,
    private val onClose: Any?,
) : @Composable AnimatedContentScope.(Any?) -> Unit {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, target: Any?) {
        // caseId is fixed for each instance, while target changes as the animation moves between
        // states. Both branches read uiState.value again on every recomposition.
        when (caseId) {
            0 -> {
                val section = target as AdminSection
                // In case 0, onClose is the navigation callback shared by most section panels.
                val navigate = onClose as (String) -> Unit
                // The branch is chosen by ordinal, not by enum constant, so reordering
                // AdminSection entries changes which panel each one shows. An ordinal above 8
                // throws NoWhenBranchMatchedException.
                when (section.ordinal) {
                    0 -> {
                        // If counts has no "new" key, the panel shows 0 instead of failing.
                        val newCount = (uiState.value as AdminHomeState).counts["new"] ?: 0
                        // Each handler is remembered with item as its key, so the four
                        // ShortcutActions are rebuilt only when item changes, not on every
                        // recomposition.
                        val onFirst = remember(item) { ShortcutAction(item, 4) }
                        val onSecond = remember(item) { ShortcutAction(item, 5) }
                        val onThird = remember(item) { ShortcutAction(item, 6) }
                        val onFourth = remember(item) { ShortcutAction(item, 7) }
                        NewCountPanel(newCount, onFirst, onSecond, onThird, onFourth)
                    }

                    // For this section, onAction carries the filter and onSave a string callback
                    // that is separate from navigate.
                    1 -> FilteredSection(onAction as SectionFilter, onSave as (String) -> Unit, navigate)
                    2 -> StatsSection(navigate)
                    3 -> ManageSection(navigate)
                    4 -> ExternalSection(navigate)
                    5 -> TextSection()
                    6 -> NoticeSection()
                    7 -> InfoSection()
                    8 -> LinkSection(navigate)
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // Here the target is a Boolean: true shows the confirmation, false shows the form.
                val submitted = target as Boolean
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
                            // A null content description makes the icon decorative for
                            // accessibility services.
                            Icon(y3.e_2.c0(), null, Modifier.size(34.dp), tint = AppColors.SuccessTint)
                        }
                        Text(
                            stringResource(2131820964),
                            color = AppColors.TextPrimary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Text(
                            stringResource(2131820963),
                            color = AppColors.TextSecondary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(Modifier.height(4.dp))
                        val doneLabel = stringResource(2131820941)
                        // In this branch, item is the done callback and onAction the secondary
                        // one.
                        val onDone = item as () -> Unit
                        AppButton(doneLabel, onDone, Modifier.fillMaxWidth())
                        val secondaryLabel = stringResource(2131820944)
                        // The combined action is remembered with both callbacks as keys, so it is
                        // recreated only when one of them changes.
                        val onSecondary = onAction as () -> Unit
                        // Runs both callbacks for the secondary button
                        val onBoth = remember(onDone, onSecondary) { CombinedAction(onDone, onSecondary, 0) }
                        AppButton(secondaryLabel, onBoth, Modifier.fillMaxWidth(), variant = ButtonVariant.Ghost)
                    }
                } else {
                    // In the form branch, onSave carries the FeedbackViewModel, onClose a source
                    // string, and uiState must hold a FeedbackUiState.
                    val viewModel = onSave as FeedbackViewModel
                    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        Text(
                            stringResource(2131820965),
                            color = AppColors.TextPrimary,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Text(
                            stringResource(2131820961),
                            color = AppColors.TextSecondary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            content = TopicChips(viewModel, 14, uiState),
                        )
                        Column {
                            Text(
                                stringResource(2131820951),
                                color = AppColors.TextSecondary,
                                style = MaterialTheme.typography.labelLarge,
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Stars are numbered 1 to 5. A star is drawn selected when the
                                // rating is at least its number, so rating 3 fills stars 1 to 3
                                // and a null rating fills none.
                                for (star in 1..5) {
                                    val selected = ((uiState.value as FeedbackUiState).rating ?: 0) >= star
                                    val label = stringResource(2131820957, star)
                                    // Each click handler is remembered per star number and view
                                    // model, so the five handlers stay the same objects across
                                    // recompositions.
                                    val onClick = remember(viewModel, star) { RatingClick(star, 1, viewModel) }
                                    // The label is formatted with the star number, so the
                                    // semantics setter is rebuilt only when that text changes.
                                    val describe = remember(label) { ContentDescriptionSetter(label, 8) }
                                    IconButton(
                                        onClick = onClick,
                                        modifier = Modifier.semantics(mergeDescendants = false, properties = describe),
                                        content = StarIcon(selected, 1),
                                    )
                                }
                            }
                        }
                        val message = (uiState.value as FeedbackUiState).message
                        // The field is fully controlled: each edit goes to setMessage, and the
                        // shown text comes back only through uiState, so an edit the view model
                        // does not store never appears.
                        OutlinedTextField(
                            value = message,
                            onValueChange = viewModel::setMessage,
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = FeedbackPlaceholder,
                            maxLines = 8,
                            minLines = 4,
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = AppColors.FieldContainer,
                                unfocusedContainerColor = AppColors.FieldContainer,
                                focusedBorderColor = AppColors.FieldFocusedBorder,
                                unfocusedBorderColor = AppColors.FieldBorder,
                            ),
                        )
                        val error = (uiState.value as FeedbackUiState).error
                        if (error != null) {
                            // When genericError is set, the raw error text is replaced by a fixed
                            // string resource. Otherwise the error message itself is shown.
                            val shown = if ((uiState.value as FeedbackUiState).genericError) {
                                stringResource(2131820950)
                            } else {
                                error
                            }
                            Text(shown, color = AppColors.ErrorText, style = MaterialTheme.typography.bodySmall)
                        }
                        val submitLabel = stringResource(2131820954)
                        val submitting = (uiState.value as FeedbackUiState).submitting
                        val currentMessage = (uiState.value as FeedbackUiState).message
                        // Trimming means whitespace does not count: "   a " trims to length 1 and
                        // leaves the button disabled.
                        val messageLength = currentMessage.trim().length
                        // Message must be between 2 and 4000 characters after trimming
                        val canSubmit = messageLength in 2..4000
                        // onClose holds a string here and is passed to SubmitAction as the source.
                        // The action is remembered with the view model and source as keys, so a
                        // new source builds a new action.
                        val source = onClose as String
                        val onSubmit = remember(viewModel, source) { SubmitAction(viewModel, source, 0) }
                        // Whether the button is enabled depends only on message length. Its
                        // loading state follows submitting.
                        AppButton(
                            submitLabel,
                            onSubmit,
                            Modifier.fillMaxWidth(),
                            size = ButtonSize.Large,
                            enabled = canSubmit,
                            loading = submitting,
                        )
                    }
                }
            }
        }
    }
}
