/*
 * Connects one Lifecycle to a callback for as long as the composable stays in the composition,
 * with one observer registered at a time.
 */
package app.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Calls [onEvent] with each lifecycle event of [owner] (the composition's own owner when null)
 * while this is in the composition.
 */
@Composable
fun OnLifecycleEvent(owner: LifecycleOwner?, onEvent: (Lifecycle.Event) -> Unit) {
    val lifecycleOwner = owner ?: LocalLifecycleOwner.current
    // The observer always calls the newest onEvent, so a new lambda on recomposition does not
    // re-register it.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Keyed on the owner. A different owner removes the old observer and adds a new one, and
    // leaving the composition removes it.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> currentOnEvent(event) }
        // A Lifecycle delivers the events up to its current state to a newly added observer. An
        // owner that is already resumed therefore sends ON_CREATE, ON_START and ON_RESUME at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
