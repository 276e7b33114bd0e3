/*
 * Acts as one function object whose behaviour is fixed by the variant passed at construction.
 * invoke casts its argument to the type that branch expects and returns an animation spec, a
 * number, a flag, the argument itself or Unit after a side effect. Variant 3 builds variants 5 and
 * 6 as offset functions for its own slides, so the class supplies both transitions and their
 * helpers.
 */
package app.billing.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.billing.common.featureCell
import app.ui.common.EmptyListItem
import app.ui.motion.Motion
import com.ralmeren.core.network.dto.PlanCardDto
import kotlin.random.Random
import kotlinx.serialization.json.JsonBuilder

// Small lambdas used across the billing screens; [variant] picks which one runs.
@Suppress("UNCHECKED_CAST")
class ContentTransforms(private val variant: Int) : (Any?) -> Any? {
    /**
     * An argument of another type than the branch expects fails the cast with a
     * ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
        return when (variant) {
            0 -> featureCell((o as PlanCardDto).features.crossSessionChat)
            // Fades in over 240 ms while sliding up from a quarter of the height over 400 ms; the
            // old content fades out in 160 ms.
            1 -> (fadeIn(tween(240)) + slideInVertically(tween(400, easing = Motion.EnterEasing)) { it / 4 }) togetherWith
                fadeOut(tween(160))
            2 -> fadeIn(tween(240)) togetherWith fadeOut(tween(160))
            // Enters from half the height below and leaves upwards by half the height, using
            // variants 5 and 6 as offsets.
            3 -> (slideInVertically(tween(240), ContentTransforms(5) as (Int) -> Int) + fadeIn(tween(240))) togetherWith
                (slideOutVertically(tween(160), ContentTransforms(6) as (Int) -> Int) + fadeOut(tween(160)))
            4 -> (scaleIn(initialScale = 0.8f) + fadeIn()) togetherWith fadeOut()
            5 -> (o as Int) / 2
            6 -> -(o as Int) / 2
            7 -> Unit
            8 -> {
                // A higher target ordinal gives direction 1: the new tab enters from the right and
                // the old one leaves to the left.
                val scope = o as AnimatedContentTransitionScope<BillingTab>
                // Slide towards the side of the newly selected tab.
                val direction = if (scope.targetState.ordinal > scope.initialState.ordinal) 1 else -1
                (slideInHorizontally(tween(400, easing = Motion.EnterEasing)) { it * direction } + fadeIn(tween(240))) togetherWith
                    (slideOutHorizontally(tween(240, easing = Motion.ExitEasing)) { -it * direction } + fadeOut(tween(160)))
            }
            9 -> fadeIn(tween(160)) togetherWith fadeOut(tween(160))
            // Yields a random Int from 65536 up to Int.MAX_VALUE, since 2147418111 plus 65536 is
            // 2147483647.
            10 -> Random.nextInt(2147418112) + 65536
            11 -> o == null
            12 -> (fadeIn(tween(400)) + scaleIn(tween(400, easing = Motion.EnterEasing), 0.94f)) togetherWith
                fadeOut(tween(160))
            13 -> o as Int
            14 -> k2.b_2.u((o as r8.f_2).a)
            15 -> true
            16 -> (fadeIn() + scaleIn(initialScale = 0.96f)) togetherWith fadeOut()
            17 -> Unit
            18 -> Unit
            19 -> (fadeIn() + scaleIn(initialScale = 0.7f)) togetherWith fadeOut()
            // Five variants share one semantics call and all return Unit.
            20, 21, 22, 23, 24 -> {
                M0.s_2.d(o as SemanticsPropertyReceiver)
                Unit
            }
            25 -> {
                (o as LazyListScope).item(key = "empty", content = EmptyListItem)
                Unit
            }
            // A safe cast, so any other value gives null instead of throwing.
            26 -> o as? v7.w_2
            27 -> Unit
            28 -> o
            else -> {
                (o as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
        }
    }
}
