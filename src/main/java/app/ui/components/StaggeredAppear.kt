/*
 * Fades one list row in over 220 ms, after a delay based on its index.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/** Fades a list row in, each row [index] a little after the one before (the first eight only). */
fun Modifier.staggeredAppear(index: Int): Modifier = composed {
    val alpha = remember { Animatable(0f) }
    // Keyed on Unit, so it runs once each time the row enters composition. The delay is 40 ms per
    // index up to index 8, so index 12 waits 320 ms, the same as index 8.
    LaunchedEffect(Unit) { alpha.animateTo(1f, tween(durationMillis = 220, delayMillis = 40 * index.coerceAtMost(8))) }
    graphicsLayer { this.alpha = alpha.value }
}
