/*
 * Small top-level shortcuts: one forwards a flag change to ScreenHelpers, the other writes a
 * display option into private shared preferences.
 */
package app.common

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ui.ScreenHelpers

/** Sets the flag that [state] holds to [value] ([ScreenHelpers.setFlag]). */
fun setFlag(state: MutableState<Boolean>, value: Boolean) = ScreenHelpers.setFlag(state, value)

/** Keeps [option] as the chosen value of the display option [id] (the app's "doppio_theme" settings). */
fun Context.onThemeOption(option: String, id: String) {
    // apply() writes to disk in the background, but a read made right after still sees the new
    // value.
    getSharedPreferences("doppio_theme", Context.MODE_PRIVATE).edit().putString(id, option).apply()
}
