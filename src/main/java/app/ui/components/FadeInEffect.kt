/*
 * Gives each element its own remembered animation state, so it fades and slides in once when it
 * first enters composition.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.ui.motion.animationsDisabled

/**
 * Fades the element in and lifts it into place when it first appears. Elements further down a
 * list ([index]) start later, 90 ms apart, up to the eighth; nothing moves when animations are off.
 */
fun Modifier.fadeInEffect(index: Int): Modifier = composed {
    val disabled = animationsDisabled()
    // With animations off the value starts at 1, so the animateTo below has nothing left to do and
    // the element shows at once.
    val progress = remember { Animatable(if (disabled) 1f else 0f) }
    LaunchedEffect(progress) {
        // An index of 3 waits 270 ms, any index past 8 waits the 720 ms cap, and a negative index
        // waits none.
        progress.animateTo(1f, tween(durationMillis = 640, delayMillis = 90 * index.coerceIn(0, 8), easing = FastOutSlowInEasing))
    }
    graphicsLayer {
        alpha = progress.value
        // At progress 0 the element sits 16 dp low, at 0.5 it sits 8 dp low, and at 1 it is in
        // place.
        translationY = (1f - progress.value) * 16.dp.toPx()
    }
}
