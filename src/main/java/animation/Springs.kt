/*
 * Wraps Compose's spring with a float-typed result, passing damping ratio and stiffness through
 * and leaving the visibility threshold at its default.
 */
package animation

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring as springSpec

/** Spring specs for the app's float animations. */
object Springs {
    fun spring(dampingRatio: Float, stiffness: Float): SpringSpec<Float> = springSpec(dampingRatio, stiffness)
}
