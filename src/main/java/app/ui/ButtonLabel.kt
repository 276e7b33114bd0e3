/*
 * Draws the dashboard button label in the color fixed at construction, using style m from the
 * object read through composer.l(g4_2.a).
 */
package app.ui

import Q.Y3_2
import Q.f4_2
import Q.g4_2
import U.q_2
import p3.E_2
import z.l0_2

class ButtonLabel(

    val color: Long

) : Function3<l0_2, q_2, Int, Unit> {

    override fun invoke(scope: l0_2, composer: q_2, changed: Int) {

        // Changed of 0 or 0x11 always draws; 0x10 draws only when composer.C() is false.
        if ((changed and 0x11) != 0x10 || !composer.C()) {

            val text = E_2.F(R.string.dashboard_button, composer)

            val style = (composer.l(g4_2.a) as f4_2).m

            Y3_2.b(text, null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530)

        } else {

            composer.Q()

        }

    }

}
