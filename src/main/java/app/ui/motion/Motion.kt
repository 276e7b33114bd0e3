package app.ui.motion

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import physics.SpringMath

/** The app's motion: the easing of ordinary transitions and the spring settings of meters. */
object Motion {
    val StandardEasing: Easing = FastOutSlowInEasing

    /** The damping ratio of a spring of unit mass with [stiffness] and [damping]. */
    fun dampingRatio(stiffness: Float, damping: Float): Float = SpringMath.damping(stiffness, damping)
}
