/*
 * Snaps the value to 0 and then animates it to 1 over 640 ms, so every call replays the full fill;
 * skip leaves it untouched.
 */
package app.admin.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

private suspend fun progressAnimation(skip: Boolean, animatable: Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    if (skip) return
    animatable.snapTo(0f)
    animatable.animateTo(1f, animationSpec = tween(640, easing = AppEasing))
}
