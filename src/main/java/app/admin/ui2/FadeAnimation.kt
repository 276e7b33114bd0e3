/*
 * Animates the value from wherever it currently sits up to 1 over 640 ms, unless skip is set.
 */
package app.admin.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

private suspend fun fadeAnimation(skip: Boolean, animatable: Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    if (skip) return
    animatable.animateTo(1f, animationSpec = tween(640, easing = AppEasing))
}
