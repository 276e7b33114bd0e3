/*
 * Runs float animations through AnimateHelper and reports how far they got. Each call gives
 * AnimateHelper a fresh FloatRef inside an AnimationStep, then reads it back after the suspending
 * run returns, so the read must come after the run. The flag passed along is whether the
 * provider's value is nonzero. animateClamped also snapshots the provider's value before running
 * and caps the final value at that snapshot with clampToLimit.
 */
package app.animation

import kotlin.jvm.internal.Ref
import t.AnimateHelper
import t.AnimationSpec
import t.FloatSpec
import t.ValueProvider
import w.AnimationScope

object AnimationUtils {
    const val defaultLimit = 400f

    suspend fun animateDelta(
        scope: AnimationScope,
        start: Float,
        provider: ValueProvider,
        spec: FloatSpec,
        listener: AnimationListener,
    ): AnimationResult {
        // FloatRef starts at 0f, so if the step never writes it, the returned delta equals start.
        val state = Ref.FloatRef()
        AnimateHelper.runAnimation(
            provider,
            spec,
            provider.getValue() != 0f,
            AnimationStep(start, state, scope, listener),
        )
        return AnimationResult(start - state.element, provider)
    }

    suspend fun animateClamped(
        scope: AnimationScope,
        start: Float,
        initial: Float,
        provider: ValueProvider,
        spec: AnimationSpec,
        onUpdate: (Float) -> Unit,
    ): AnimationResult {
        val state = Ref.FloatRef()
        // Read before the run, so the final value is capped at where the provider began.
        val limit = provider.getValue()
        AnimateHelper.runClamped(
            provider,
            start,
            spec,
            provider.getValue() != 0f,
            AnimationStep(initial, state, scope, onUpdate),
        )
        return AnimationResult(
            start - state.element,
            AnimateHelper.copyWithValue(provider, 0f, clampToLimit(provider.getValue(), limit), 29),
        )
    }

    /**
     * Caps [value] at [initial] on the side of its sign; yields zero when [initial] is zero.
     */
    fun clampToLimit(
        value: Float,
        initial: Float,
    ): Float {
        if (initial == 0f) {
            return 0f
        }
        // Examples: initial 5 and value 7 gives 5, value -3 stays -3; initial -5 and value -7
        // gives -5.
        return if (if (initial > 0f) value > initial else value < initial) initial else value
    }
}
