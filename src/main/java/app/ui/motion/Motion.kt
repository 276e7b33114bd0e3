package app.ui.motion

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.FastOutSlowInEasing
import physics.SpringMath

/** The app's motion: the easing of ordinary transitions and the spring settings of meters. */
object Motion {
    val StandardEasing: Easing = FastOutSlowInEasing

    /** The damping ratio of a spring of unit mass with [stiffness] and [damping]. */
    fun dampingRatio(stiffness: Float, damping: Float): Float = SpringMath.damping(stiffness, damping)

    /** How the recorder's level ring follows the input level: a spring without bounce. */
    fun levelSpec(): AnimationSpec<Float> = spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMediumLow)

    /** The easing of the recorder's ripple: fast out, then slowing as it fades. */
    val rippleEasing: Easing = LinearOutSlowInEasing

    /** The easing of the record button's breathing. */
    val breatheEasing: Easing = FastOutSlowInEasing
}
