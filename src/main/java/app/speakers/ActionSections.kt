/*
 * Draws one of two button sections as a Function3 that is called with a scope, a composer and
 * changed flags. When kind is 0, it shows a message text above a row holding a small primary
 * button and a small ghost button. Any other kind places an a1_2.f control for primaryAction next
 * to a small secondary button with an icon for secondaryAction. Neither body reads scope, and both
 * return Unit.
 */
package app.speakers

import Q.Y3_2
import Q.a1_2
import Q.f4_2
import Q.g4_2

import g.Buttons
import i4.ButtonSize
import i4.ButtonVariant
import k4.AppColors

import kotlin.jvm.functions.Function3

/**
 * Only kind 0 is tested, so 1, -5 or any other Int takes the else body, and both bodies use the
 * same two actions.
 */
class ActionSections(val primaryAction: i7.a_2, val secondaryAction: i7.a_2, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as U.q_2
                val changedFlags = (changed as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows skipping
                if ((changedFlags and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    val message = p3.E_2.F(2131821472, composer)
                    val bodyStyle = (composer.l(g4_2.a) as f4_2).k
                    Y3_2.b(message, null, AppColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        bodyStyle, composer, 0, 0, 65530)
                    val modifier = g0.n_2.b
                    val spacing = 8f
                    val rowModifier = androidx.compose.foundation.layout.c_2.o(modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
                    val rowPolicy = z.j0_2.b(z.k.g(spacing), g0.b_2.t, composer, 6)
                    // keyHash is taken before a0() and compared with composer.L() afterwards, and
                    // V_2.p runs only when composer.O is set or the two values differ.
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = g0.a_2.c(composer, rowModifier)
                    val factory = F0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.j0()
                    }
                    // The setters run in the order f, e, then the hash check, then d, and every
                    // node in these sections keeps that order.
                    U.d_2.U(composer, F0.j_2.f, rowPolicy)
                    U.d_2.U(composer, F0.j_2.e, localMap)
                    val setHash = F0.j_2.g
                    if (composer.O || composer.L() != keyHash) {
                        app.colorspace.V_2.p(keyHash, composer, keyHash, setHash)
                    }
                    U.d_2.U(composer, F0.j_2.d, materialized)
                    val primaryLabel = p3.E_2.F(2131821499, composer)
                    val small = ButtonSize.Small
                    Buttons.AppButton(primaryLabel, primaryAction, null, null, small, null, false, false, composer, 24576, 236)
                    val secondaryLabel = p3.E_2.F(2131820868, composer)
                    val ghost = ButtonVariant.Ghost
                    Buttons.AppButton(secondaryLabel, secondaryAction, null, ghost, small, null, false, false, composer, 27648, 228)
                    // This q(true) pairs with the a0() above, so both buttons must stay between
                    // those two calls.
                    composer.q(true)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as U.q_2
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composer.C()) {
                    composer.Q()
                } else {
                    val navigationIcon = v4.c_2.b
                    // This body has no text and no a0()/q(true) pair, and the 8f in the c_2.o call
                    // below goes only to the secondary button.
                    a1_2.f(primaryAction, null, false, null, navigationIcon, composer, 196608, 30)
                    val label = p3.E_2.F(2131821103, composer)
                    val variant = ButtonVariant.Secondary
                    val size = ButtonSize.Small
                    val icon = k7.a_2.F()
                    val endPadding = androidx.compose.foundation.layout.c_2.o(g0.n_2.b, 0.0f, 0.0f, 8f, 0.0f, 11)
                    Buttons.AppButton(label, secondaryAction, endPadding, variant, size, icon, false, false, composer, 28032, 192)
                }
                return Unit
            }
        }
    }
}
