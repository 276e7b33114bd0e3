/*
 * Turns a numeric code into a click handler over a screen's MutableState. Codes 8 and 9 write
 * false, 10 writes true, and any other code leaves the state untouched.
 */
package app.ui.actions

import androidx.compose.runtime.MutableState

/**
 * A click that sets a screen's [state], chosen by [code]: 8 and 9 leave the sign-in landing for
 * the email form, 10 goes back from the form to the landing.
 */
class StateAction(private val state: MutableState<*>, private val code: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (code) {
            8, 9 -> (state as MutableState<Boolean>).value = false
            10 -> (state as MutableState<Boolean>).value = true
        }
    }
}
