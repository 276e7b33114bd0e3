/*
 * Emits a column-scoped amount card in three parts. The first is a label row with the label text
 * and, when showFree holds, a badge with sensor_free. The second is a row with the formatted
 * amount and taka_ref. The third is a free_label line that appears only when amount is 0. Both
 * rows use the same composer call sequence and reuse the skippable value read once at the start.
 */
package app.ui

import Q.Y3_2
import Q.f4_2
import Q.g4_2
import T0.t_2
import U.q_2
import app.theme.AppColors
import app.theme.AppDimens
import n0.V_2
import p3.E_2
import z.j0_2
import z.l0_2
import z.u_2

class CardAmount(

    val amount: Int,

    val label: String,

    val showFree: Boolean,

    val formatter: java.text.NumberFormat

) : Function3<u_2, q_2, Int, Unit> {

    override fun invoke(column: u_2, composer: q_2, changed: Int) {

        // Only changed 0x10 combined with composer.C() returning true reaches composer.Q(); 0 or
        // 0x11 always draw.
        if ((changed and 0x11) != 0x10 || !composer.C()) {

            val spacing = g0.n_2.b

            val layout = g0.b_2.u

            val rowPolicy = j0_2.b(z.k.a, layout, composer, 48)

            // Read before the row starts so the check below can compare it with composer.L().
            val restart = composer.P

            val locals = composer.n()

            val modifier = g0.a_2.c(composer, spacing)

            val skippable = F0.j_2.b

            // Label row node.
            composer.a0()

            if (composer.O) {

                composer.m(skippable)

            } else {

                composer.j0()

            }

            U.d_2.U(composer, F0.j_2.f, rowPolicy)

            U.d_2.U(composer, F0.j_2.e, locals)

            if (composer.O || composer.L() != restart) {

                V_2.p(restart, composer, restart, F0.j_2.g)

            }

            U.d_2.U(composer, F0.j_2.d, modifier)

            val rowModifier = l0_2.a(spacing, 1.0F)

            val style = (composer.l(g4_2.a) as f4_2).h

            Y3_2.b(this.label, rowModifier, AppColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65528)

            // This call and composer.q(false) bracket the optional badge, and both run whether or
            // not showFree holds.
            composer.W(-1840780190)

            if (this.showFree) {

                val freeText = E_2.F(R.string.sensor_free, composer)

                val freeStyle = (composer.l(g4_2.a) as f4_2).o

                // The badge modifier layers AppColors.badgeBackground with an
                // AppDimens.cornerSmall corner shape, and c_2.l then applies 8 and 2.
                val padding = androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.a_2.b(spacing, AppColors.badgeBackground, F.e_2.b(AppDimens.cornerSmall)), 8, 2)

                Y3_2.b(freeText, padding, AppColors.textPrimary, 0L, null, t_2.q, null, 0L, null, null, 0L, 0, false, 0, 0, freeStyle, composer, 0x30000, 0, 65496)

            }

            composer.q(false)

            // This closes the label row, and the element built with 6 separates it from the amount
            // row.
            composer.q(true)

            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(spacing, 6))

            // The amount row uses g0.b_2.v where the label row used g0.b_2.u.
            val row = j0_2.b(z.k.a, g0.b_2.v, composer, 48)

            val amountKey = composer.P

            val amountLocals = composer.n()

            val amountModifier = g0.a_2.c(composer, spacing)

            // Amount row node.
            composer.a0()

            // Reuses skippable from the label row setup instead of reading it again.
            if (composer.O) {

                composer.m(skippable)

            } else {

                composer.j0()

            }

            U.d_2.U(composer, F0.j_2.f, row)

            U.d_2.U(composer, F0.j_2.e, amountLocals)

            if (composer.O || composer.L() != amountKey) {

                V_2.p(amountKey, composer, amountKey, F0.j_2.g)

            }

            U.d_2.U(composer, F0.j_2.d, amountModifier)

            // The formatter output follows a fixed prefix string; with a comma-grouping formatter,
            // amount 1500 yields the prefix followed by 1,500.
            val amountText = U1.a_2.y("\u09f3", this.formatter.format(Integer.valueOf(this.amount)))

            val bigStyle = (composer.l(g4_2.a) as f4_2).f

            Y3_2.b(amountText, null, AppColors.textPrimary, 0L, null, t_2.r, null, 0L, null, null, 0L, 0, false, 0, 0, bigStyle, composer, 0x30000, 0, 65498)

            val taka = E_2.F(R.string.taka_ref, composer)

            val takaStyle = (composer.l(g4_2.a) as f4_2).l

            val takaPadding = androidx.compose.foundation.layout.c_2.o(spacing, 2, 0.0F, 0.0F, 3, 6)

            Y3_2.b(taka, takaPadding, AppColors.textMuted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, takaStyle, composer, 0, 0, 65528)

            // Once the amount row closes, the free label below is emitted directly in the column.
            composer.q(true)

            // This check is independent of showFree: amount 0 with showFree false shows only this
            // label, while amount 500 with showFree true shows the badge but not this label.
            if (this.amount == 0) {

                // The short free word, localized with key freeShort, is the only format argument
                // for free_label.
                val args = arrayOf<Any>(LandingScreenKt.localize(R.string.common_free, composer, "freeShort"))

                val freeLabel = E_2.G(R.string.free_label, args, composer)

                val labelStyle = (composer.l(g4_2.a) as f4_2).l

                Y3_2.b(freeLabel, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 65530)

            }

        } else {

            composer.Q()

        }

    }

}
