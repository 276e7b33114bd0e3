/*
 * Emits a column-scoped text block made of a row and a line below it. The row holds the icon,
 * tinted with AppColors.accent, and the title from primaryRes. The subtitle from secondaryRes
 * follows in the secondary text color. The row uses the same composer call sequence as the other
 * cards, and the subtitle is emitted after the row closes, so it lies outside the row.
 */
package app.ui

import Q.S0_2
import Q.Y3_2
import Q.f4_2
import Q.g4_2
import U.q_2
import app.theme.AppColors
import n0.V_2
import p3.E_2
import z.j0_2
import z.u_2

class CardTexts(

    val secondaryRes: Int,

    val icon: t0.f_2,

    val primaryRes: Int

) : Function3<u_2, q_2, Int, Unit> {

    override fun invoke(column: u_2, composer: q_2, changed: Int) {

        if ((changed and 0x11) != 0x10 || !composer.C()) {

            val spacing = g0.n_2.b

            val layout = g0.b_2.u

            val rowPolicy = j0_2.b(z.k.a, layout, composer, 48)

            val restart = composer.P

            val locals = composer.n()

            val modifier = g0.a_2.c(composer, spacing)

            val skippable = F0.j_2.b

            // Icon and title row node.
            composer.a0()

            if (composer.O) {

                composer.m(skippable)

            } else {

                composer.j0()

            }

            U.d_2.U(composer, F0.j_2.f, rowPolicy)

            U.d_2.U(composer, F0.j_2.e, locals)

            // V_2.p runs only on the first pass or when composer.L() differs from restart.
            if (composer.O || composer.L() != restart) {

                V_2.p(restart, composer, restart, F0.j_2.g)

            }

            U.d_2.U(composer, F0.j_2.d, modifier)

            val accent = AppColors.accent

            // Built from spacing with 20 and passed as the icon's modifier.
            val iconPadding = androidx.compose.foundation.layout.d_2.k(spacing, 20)

            S0_2.a(this.icon, null, iconPadding, accent, composer, 48 or 384, 0)

            // An element built with 8 separates the icon and the title inside the row.
            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(spacing, 8))

            val title = E_2.F(this.primaryRes, composer)

            val style = (composer.l(g4_2.a) as f4_2).h

            Y3_2.b(title, null, AppColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530)

            // The row ends here, so the spacer built with 4 and the subtitle follow it in the
            // column.
            composer.q(true)

            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(spacing, 4))

            val label = E_2.F(this.secondaryRes, composer)

            val description = (composer.l(g4_2.a) as f4_2).k

            Y3_2.b(label, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, description, composer, 0, 0, 65530)

        } else {

            composer.Q()

        }

    }

}
