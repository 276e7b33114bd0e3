/*
 * Compose pieces for the assistant screen: an animated wrapper around the ask shortcut, a form
 * section and a filter sheet that only passes its arguments on. The form section keeps no state of
 * its own. It reads each field's text from the caller's SnapshotStateMap under field.key and
 * writes every edit back there. The caller therefore owns the values, and any reader of that map
 * recomposes as the user types.
 */
package app.assistant

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.form.FormField
import app.admin.ui2.NumberField
import app.form.PlanChips
import app.form.PlanField
import app.admin.ui2.TextField
import app.form.formFieldColors
import app.ui.filters.FilterSheet
import app.ui.theme.AppColors.Accent
import app.ui.theme.AppColors.TextSecondary
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AskShortcutVisibility(
    visible: Boolean,
    scope: CoroutineScope,
    pagerState: PagerState,
    state: MutableState<Boolean>,
) {
    // Scale and fade run together on both enter and exit, so when visible turns false the shortcut
    // stays composed until its exit animation ends.
    AnimatedVisibility(
        visible = visible,
        enter = scaleIn() + fadeIn(),
        exit = scaleOut() + fadeOut(),
    ) {
        // The scope, pager state and flag are passed on unchanged.
        AskShortcut(scope, pagerState, state)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FormSection(
    title: String?,
    fields: List<FormField>,
    highlighted: Boolean,
    values: SnapshotStateMap<String, String>,
) {
    // The column scrolls by itself, and rememberScrollState keeps its offset across
    // recompositions.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null title draws no caption at all, and highlighted only switches the caption's color
        // between Accent and TextSecondary.
        if (title != null) {
            Text(
                text = title,
                color = if (highlighted) Accent else TextSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Each field is drawn according to its type, in list order.
        fields.forEach { field ->
            when (field) {
                is PlanField -> {
                    // This caption is a fixed literal rather than a string resource.
                    Text(
                        text = "Plan",
                        color = TextSecondary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // PlanChips receives the whole values map along with the field.
                        PlanChips(field, values)
                    }
                }
                is TextField -> {
                    // A key with no entry in the map shows as empty text; for example, a fresh map
                    // yields "" for every field.
                    val value = values[field.key] ?: ""
                    // The unit is copied to a local so that the non-null check also holds inside
                    // the suffix lambda.
                    val unit = field.unit
                    val suffix: (@Composable () -> Unit)? = if (unit != null) {
                        { Text(unit) }
                    } else {
                        null
                    }
                    // remember(field) keeps one change callback per field instance. The callback
                    // stores the raw text under field.key, and the number keyboard is only a hint
                    // to the input method.
                    OutlinedTextField(
                        value = value,
                        onValueChange = remember(field) { { text: String -> values[field.key] = text } },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(field.label) },
                        suffix = suffix,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = formFieldColors(),
                    )
                }
                is NumberField -> {
                    val value = values[field.key] ?: ""
                    // The hint is copied to a local for the same null check, and it fills the
                    // placeholder slot that Material shows in place of empty text.
                    val hint = field.hint
                    val placeholder: (@Composable () -> Unit)? = if (hint != null) {
                        { Text(hint) }
                    } else {
                        null
                    }
                    // This field stores text the same way as the one above but sets no keyboard
                    // type or single-line limit.
                    OutlinedTextField(
                        value = value,
                        onValueChange = remember(field) { { text: String -> values[field.key] = text } },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(field.label) },
                        placeholder = placeholder,
                        colors = formFieldColors(),
                    )
                }
            }
        }
    }
}

@Composable
internal fun FilterSheetContent(
    onSelectAll: () -> Unit,
    onSelect: () -> Unit,
    onDismiss: () -> Unit,
    selected: Boolean,
) {
    // The four arguments go to FilterSheet in the same order.
    FilterSheet(onSelectAll, onSelect, onDismiss, selected)
}
