/*
 * Calls t.d_2.c on animatable with 1.0F only while visibleState is true and the current value is
 * below 1.0.
 */
package app.ui

import U.Y_2
import app.plan.features.Easings
import t.B0_2

class ProgressAnimation(

    val animatable: t.d_2,

    val targetIndex: Int,

    val visibleState: Y_2<Boolean>

) : suspend (v7.A_2) -> Unit {

    override suspend fun invoke(scope: v7.A_2) {

        if (visibleState.value && (animatable.d() as Number).toFloat() < 1.0F) {

            // Start delay grows with the index, capped at eight steps.
            val step = if (targetIndex > 8) 8 else targetIndex

            t.d_2.c(animatable, 1.0F, B0_2(640, 90 * step, Easings.cardEasing), null, 12)

        }

    }

}
