package app.ui

import D0.r_2
import U.Y_2
import m0.c_2

/**
 * Flips the shared flag to true at most once and never resets it, so later position updates cannot
 * hide the content again.
 */
class ThresholdWatcher(

    val threshold: Float,

    val visibleState: Y_2<Boolean>

) : (r_2) -> Unit {

    override fun invoke(coordinates: r_2) {

        // Reveals once the tracked position is below 94% of the threshold.
        if (!visibleState.value && c_2.e(coordinates.h(0L)) < threshold * 0.94F) {

            visibleState.value = true

        }

    }

}
