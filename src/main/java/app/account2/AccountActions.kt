/*
 * Runs one account action per kind as a click handler: kind 0 starts UpgradeCoroutine on the IO
 * dispatcher, kind 1 starts ManageSubscriptionCoroutine, and any other kind sets the password held
 * in input. Kinds 0 and 1 first reset input to false. Every launching path sets busy and clears
 * message first, and none launches while busy is already true.
 */
package app.account2

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Account screen actions, one per [kind]; each starts its work only when the screen is not busy. */
class AccountActions(val viewModel: AccountViewModel, val input: MutableState<Any?>, val kind: Int) : () -> Unit {
override fun invoke() { when (kind) {
0 ->  { input.value = false
                val state = viewModel.state
                if (!state.value.busy) {
                    state.update { it.copy(busy = true, message = null) }
                    viewModel.viewModelScope.launch(Dispatchers.IO) { UpgradeCoroutine(this, viewModel)() }
                } }
1 ->  { input.value = false
                val state = viewModel.state
                if (!state.value.busy) {
                    state.update { it.copy(busy = true, message = null) }
                    viewModel.viewModelScope.launch { ManageSubscriptionCoroutine(this, viewModel)() }
                } }
else ->  { val pw = input.value as String
                val state = viewModel.state
                if (pw.length < 6) {
                    state.update { it.copy(message = "Password must be at least 6 characters") }
                } else if (!state.value.busy) {
                    state.update { it.copy(busy = true, message = null) }
                    viewModel.viewModelScope.launch { SetPasswordCoroutine(this, viewModel, pw)() }
                }
                // Clears the field in every case, even when nothing was launched.
                input.value = "" } } }
}
