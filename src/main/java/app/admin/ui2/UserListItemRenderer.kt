/*
 * Draws either the users screen's search header or its load-error row, chosen by kind: 0 gives the
 * search bar and any other value the retry message. The search bar shows a caption that depends on
 * the current query, a text field that sends every edit to the view model's onQuery, and a Search
 * button. The keyboard's search key calls refresh(false) directly, while the button and the retry
 * use remembered action objects tied to the view model.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.ui.components.ButtonComponents
import app.ui.components.ButtonSize
import app.ui.components.AvatarComposable
import app.ui.theme.AppColors

/** Renders user list search bar and error states. */
@Composable
internal fun UserListItemRenderer(
    kind: Int,
    state: UiState2,
    viewModel: UsersViewModel,
) {
    when (kind) {
        0 -> { // search bar
            val vm = viewModel
            val s = state
            // A non-empty query turns the caption into an echo of it in curly quotes: query abc
            // shows Results for “abc”.
            val explanationText = if (s.query.isNotEmpty()) {
                "Results for \u201c${s.query}\u201d"
            } else {
                "Every real account, newest first, with when they last logged in and which platforms they use. Search by email or ref code."
            }
            Text(
                explanationText,
                color = AppColors.TextMuted,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Every keystroke goes to onQuery; the field shows s.query, so typed text appears
                // only once the state carries it back.
                val onQueryChange = vm::onQuery
                val kbdOptions = KeyboardOptions(imeAction = ImeAction.Search)
                // The explicit type is needed because onSearch takes a lambda with a
                // KeyboardActionScope receiver; remember keeps one instance per view model.
                val onImeAction = remember<androidx.compose.foundation.text.KeyboardActionScope.() -> Unit>(vm) { { vm.refresh(false) } }
                val kbdActions = KeyboardActions(onSearch = onImeAction)
                OutlinedTextField(
                    value = s.query,
                    onValueChange = onQueryChange,
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Email or ref code") },
                    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    keyboardOptions = kbdOptions,
                    keyboardActions = kbdActions,
                    singleLine = true,
                    colors = chartTheme(),
                )
                Spacer(Modifier.width(8.dp))
                ButtonComponents.PrimaryButton(
                    text = "Search",
                    onClick = remember(vm) { MultiFlagAction(vm, 1) },
                    size = ButtonSize.Medium,
                )
            }
        }
        else -> { // error / retry
            val vm = viewModel
            AvatarComposable.RetryMessage(
                message = state.error ?: "Couldn't load users.",
                onRetry = remember(vm) { MultiFlagAction(vm, 2) },
            )
        }
    }
}
