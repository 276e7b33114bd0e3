/*
 * A click callback object that writes "share" into the screen's sheet state when its kind is 1.
 */
package app.assistant

import androidx.compose.runtime.MutableState

/**
 * Click callback of the session top bar's action button; kind 1 opens the share sheet by naming it
 * in [state], the screen's open sheet.
 */
internal class InviteUiState(private val viewModel: ChatViewModel, private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The cast is unchecked, so the caller must pass a state that holds a String?. Any other
        // kind does nothing.
        if (kind == 1) (state as MutableState<String?>).value = "share"
    }
}
