/*
 * Holds the voice pack row's small outlined cancel button and a setter that writes a flag into the
 * caller's MutableState, whose change recomposes whatever reads that state.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant

/** Pieces of the voice pack's row: its cancel button and the state its prompt's actions set. */
object ColorScheme {
    /** Cancels the voice pack's download (while it waits for Wi-Fi or runs). */
    @JvmStatic
    @Composable
    fun CancelableContent(onCancel: () -> Unit) {
        // The label comes from string resources, so it follows the app's locale.
        AppButton(stringResource(R.string.voice_cancel), onCancel, variant = ButtonVariant.Outline, size = ButtonSize.Small)
    }

    /** Shows or hides what [state] governs (the voice pack prompt). */
    @JvmStatic
    fun setVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }
}
