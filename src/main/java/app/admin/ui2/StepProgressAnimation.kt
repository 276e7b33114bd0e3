/*
 * Animates the value to 1 over 640 ms after waiting 45 ms per step, with the count capped at
 * eight; for example, 3 steps wait 135 ms and 20 steps wait 360 ms.
 */
package app.admin.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

private suspend fun stepProgressAnimation(skip: Boolean, animatable: Animatable<Float, androidx.compose.animation.core.AnimationVector1D>, stepCount: Int) {
    if (skip) return
    animatable.animateTo(1f, animationSpec = tween(640, delayMillis = stepCount.coerceAtMost(8) * 45, easing = AppEasing))
}
