/*
 * Emits a card whose header row shows the title from titleRes beside an icon whose modifier is
 * built from the current progress value. It then passes expanded, an enter spec, an exit spec and
 * a content block built from count to a call in androidx.compose.animation. The incoming change
 * flags are first completed from the column. When the masked flags and composer.C() allow,
 * composer.Q() runs instead of any emission.
 */
package app.ui

import Q.S0_2
import Q.Y3_2
import Q.f4_2
import Q.g4_2
import U.R0_2
import U.q_2
import app.components.LookupTeamContinuation
import app.plan.features.Easings
import app.theme.AppColors
import n0.V_2
import p3.E_2
import s.C_2
import z.j0_2
import z.l0_2
import z.u_2

class AnimatedCard(

    val expanded: Boolean,

    val titleRes: Int,

    val progress: R0_2<Float>,

    val count: Int

) : Function3<u_2, q_2, Int, Unit> {

    override fun invoke(column: u_2, composer: q_2, changed: Int) {

        // If bits 0x6 are already set, changed is kept as is; otherwise composer.g(column) picks
        // 0x4 or 0x2, so changed 0 with g true gives flags 0x4.
        val flags = when {

            (changed and 0x6) != 0 -> changed

            composer.g(column) -> changed or 0x4

            else -> changed or 0x2

        }

        // Flags 0x4 mask to 0x4, not 0x12, so the body runs; flags 0x12 run it only when
        // composer.C() is false.
        if ((flags and 0x13) != 0x12 || !composer.C()) {

            val spacing = g0.n_2.b

            val layout = g0.b_2.u

            val rowPolicy = j0_2.b(z.k.a, layout, composer, 48)

            val restart = composer.P

            val locals = composer.n()

            val modifier = g0.a_2.c(composer, spacing)

            val skippable = F0.j_2.b

            // Header row node.
            composer.a0()

            if (composer.O) {

                composer.m(skippable)

            } else {

                composer.j0()

            }

            U.d_2.U(composer, F0.j_2.f, rowPolicy)

            U.d_2.U(composer, F0.j_2.e, locals)

            // V_2.p runs when composer.O is true or when composer.L() no longer matches the
            // restart value read before the row began.
            if (composer.O || composer.L() != restart) {

                V_2.p(restart, composer, restart, F0.j_2.g)

            }

            U.d_2.U(composer, F0.j_2.d, modifier)

            val title = l0_2.a(spacing, 1.0F)

            val text = E_2.F(this.titleRes, composer)

            val style = (composer.l(g4_2.a) as f4_2).i

            Y3_2.b(text, title, AppColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65528)

            val icon = android.support.v4.media.session.b_2.x()

            // progress is read on every invocation, so the icon modifier follows its current
            // value.
            val alpha = g2.q_2.x(spacing, (progress.value as Number).toFloat())

            S0_2.a(icon, null, alpha, AppColors.textMuted, composer, 48, 0)

            composer.q(true)

            val enter = C_2.b(t.e_2.r(400, 0, Easings.cardEasing, 2), 14).a(C_2.c(null, 3))

            val exit = C_2.h().a(C_2.d(null, 3))

            val content = c0.f_2.b(-249026086, LookupTeamContinuation(count, 1), composer)

            // Only bits 0xE of flags are forwarded, merged with 0x186000, so flags 0x4 give
            // 0x186004.
            androidx.compose.animation.a_2.b(column, this.expanded, null, enter, exit, null, content, composer, flags and 0xE or 0x186000, 18)

        } else {

            composer.Q()

        }

    }

}
