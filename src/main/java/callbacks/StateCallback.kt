/*
 * A function object that sets the given boolean state to false when invoked; kind is only stored
 * and exposed, and invoke never reads it.
 */
package callbacks

import androidx.compose.runtime.MutableState

/**
 * Run when the voice pack's pending work is done (DismissAction kind 0, after AwaitAndNotify): it
 * hides what [state] governs. [kind] is the first commit's number for this callback (21).
 */
class StateCallback(private val state: MutableState<Boolean>, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Every call writes false, so repeated calls leave the state false.
        state.value = false
    }
}
