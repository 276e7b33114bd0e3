/*
 * Runs as a coroutine block: it suspends for 1200 ms, then sets the wrapped Boolean state to true.
 * If the coroutine is cancelled during the delay, the flag is left unchanged.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedFlagUpdater(
    private val f: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(1200L)
        f.value = true
    }
}
