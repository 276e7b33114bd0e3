package physics

import kotlin.math.sqrt

/** Spring arithmetic shared by the app's animations. */
object SpringMath {
    /** The damping ratio of a spring of unit mass with [stiffness] and [damping]. */
    fun damping(stiffness: Float, damping: Float): Float = damping / (2f * sqrt(stiffness))
}
