/*
 * Writes a Boolean into a Compose MutableState, which recomposes every reader of that state.
 */
package app.ui

import androidx.compose.runtime.MutableState

/** Small state helpers of the screens' click callbacks. */
object ScreenHelpers {
    /** Sets the flag that [state] holds, such as a menu's expanded state, to [value]. */
    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
