/*
 * Enter starts fast and settles slowly into place, while Exit starts slowly and speeds away.
 */
package app.motion

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

/** Easings of things entering (decelerating into place) and leaving (accelerating away). */
object Easings {
    val Enter: Easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f)
    val Exit: Easing = CubicBezierEasing(0.3f, 0f, 0.8f, 0.15f)
}
