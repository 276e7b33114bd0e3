/*
 * Renders one billing plan card from a PlanCardDto, a QuoteDto and a NumberFormat, entirely
 * through calls on the composer passed to invoke. Output runs top to bottom: a header row with the
 * plan name, an optional verified label and an optional badge; then an optional tagline; then a
 * price row with the quote's rounded monthly price and a period text. After that come a block
 * driven by whether variant equals 12, one row per highlight and, only when ctaAction is non-null,
 * a box whose colour follows ctaSelected. Each row runs the same node setup and is closed by
 * q(true), while each conditional or looped section sits between a keyed W call and a q(false).
 * The whole body is skipped when the flag test passes and composer.C() is true.
 */
package app.billing.ui

import Q.Y3_2
import Q.f4_2
import Q.g4_2

import U.R0_2
import U.S0_2

import com.ralmeren.core.network.dto.PlanCardDto
import com.ralmeren.core.network.dto.QuoteDto

import java.text.NumberFormat

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Holds all inputs as immutable properties, so one instance can be invoked repeatedly as a
 * three-argument function of scope, composer and change flags. priceFormat feeds both the price
 * content and the variant-12 content, and plan feeds both the texts and the box content.
 */
class PlanCardContent(
    val plan: PlanCardDto,
    val variant: Int,
    val ctaAction: i7.a_2?,
    val ctaSelected: Boolean,
    val showVerified: Boolean,
    val quote: QuoteDto,
    val priceFormat: NumberFormat,
) : Function3<z.u_2, U.q_2, Int, T6.A_2> {
    /**
     * Returns T6.A_2.a on every path. Each keyed W call and each a0 is matched by a later q call
     * in order, so adding or removing a section must keep those pairs balanced.
     */
    override fun invoke(
        scope: z.u_2,
        composer: U.q_2,
        changed: Int,
    ): T6.A_2 {
        // When both bits of mask 6 in changed are clear, the scope bit is filled in from
        // composer.g(scope): 4 if it returns true, else 2. Otherwise changed is used as is.
        // Example: changed 0 gives dirty 2 or 4, and changed 16 with g true gives 20.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed
        // 0x13 is 19, so the mask test holds only when bits 2 and 16 are set and bit 1 is clear.
        // Example: dirty 18 gives 18 and may skip through Q(), while dirty 20 gives 16 and dirty 2
        // gives 2, so both always run the body.
        if ((dirty and 0x13) == 18 && composer.C()) {
            composer.Q()
        } else {
            // modifier is the base that every child modifier in this method extends, and
            // arrangement and constructor are reused by the price row.
            val verticalAlign = g0.b_2.u
            val modifier = g0.n_2.b
            val arrangement = z.k.a
            // Header row setup. The price row, each highlight row and the box below repeat this
            // exact sequence, changing only the policy and the modifier.
            val headerPolicy = z.j0_2.b(arrangement, verticalAlign, composer, 48)
            val headerKeyHash = composer.P
            val headerLocals = composer.n()
            val headerModifier = g0.a_2.c(composer, modifier)
            val constructor = F0.j_2.b
            composer.a0()
            // When composer.O is true the node is created through m(constructor); otherwise j0()
            // is called. The four setter calls below run in both cases.
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.j0()
            }
            val setMeasurePolicy = F0.j_2.f
            U.d_2.U(composer, setMeasurePolicy, headerPolicy)
            val setLocals = F0.j_2.e
            U.d_2.U(composer, setLocals, headerLocals)
            val setKeyHash = F0.j_2.g
            // The key-hash setter runs only when composer.O is true or L() differs from the hash
            // captured from P before a0, so an unchanged hash is not written again.
            if (composer.O || composer.L() != headerKeyHash) {
                app.colorspace.V_2.p(headerKeyHash, composer, headerKeyHash, setKeyHash)
            }
            val setModifier = F0.j_2.d
            U.d_2.U(composer, setModifier, headerModifier)
            val name = plan.name
            val typographyLocal: S0_2 = g4_2.a
            // The typography local is cast to f4_2, and the cast throws ClassCastException if it
            // holds another type. Titles use its g style, badges n, the tagline and highlights l,
            // and the period text k.
            val titleStyle = (composer.l(typographyLocal) as f4_2).g
            val titleColor = k4.d_2.D
            Y3_2.b(
                name,
                null,
                titleColor,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                titleStyle,
                composer,
                0,
                0,
                65530,
            )
            // The W call and its q(false) are emitted whether or not showVerified is true; only
            // the spacer and label between them depend on the flag.
            composer.W(-1165597451)
            if (showVerified) {
                z.c_2.b(
                    composer,
                    androidx.compose.foundation.layout.d_2.o(
                        modifier,
                        8f,
                    ),
                )
                // The label text comes from a string resource looked up with the composer and is
                // paired with i4.h.Success.
                g3.b_2.i(
                    p3.E_2.F(
                        2131820656,
                        composer,
                    ),
                    i4.h.Success,
                    null,
                    false,
                    composer,
                    48,
                    12,
                )
            }
            composer.q(false)
            z.c_2.b(
                composer,
                z.l0_2.a(
                    modifier,
                    1.0f,
                ),
            )
            // Reading displayBadge once into a local lets the null check and the text use the same
            // value. A null badge emits nothing inside its W/q(false) pair.
            val displayBadge = plan.displayBadge
            composer.W(-1165589808)
            if (displayBadge != null) {
                val badgeStyle = (composer.l(typographyLocal) as f4_2).n
                val badgeWeight = T0.t_2.q
                // The badge reuses the title colour, adds badgeWeight, and wraps its text in a
                // modifier built with colour k4.d_2.q, a shape from k4.c_2.g, and the values 10f
                // and 3f.
                Y3_2.b(
                    displayBadge,
                    androidx.compose.foundation.layout.c_2.l(
                        androidx.compose.foundation.a_2.b(
                            modifier,
                            k4.d_2.q,
                            F.e_2.b(k4.c_2.g),
                        ),
                        10f,
                        3f,
                    ),
                    titleColor,
                    0L,
                    null,
                    badgeWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    badgeStyle,
                    composer,
                    196608,
                    0,
                    65496,
                )
            }
            composer.q(false)
            // Closes the header row opened by its a0, so the tagline and everything after it are
            // emitted outside that row.
            composer.q(true)
            val displayTagline = plan.displayTagline
            composer.W(-1710462848)
            // A null tagline emits nothing, but its W/q(false) pair is still emitted.
            if (displayTagline != null) {
                val taglineStyle = (composer.l(typographyLocal) as f4_2).l
                Y3_2.b(
                    displayTagline,
                    null,
                    k4.d_2.E,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    taglineStyle,
                    composer,
                    0,
                    0,
                    65530,
                )
            }
            composer.q(false)
            z.c_2.b(
                composer,
                androidx.compose.foundation.layout.d_2.f(
                    modifier,
                    10f,
                ),
            )
            // The price row repeats the header setup, but aligns with g0.b_2.v instead of g0.b_2.u
            // and reuses the header's constructor and setters.
            val pricePolicy = z.j0_2.b(arrangement, g0.b_2.v, composer, 48)
            val priceKeyHash = composer.P
            val priceLocals = composer.n()
            val priceModifier = g0.a_2.c(composer, modifier)
            composer.a0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.j0()
            }
            U.d_2.U(composer, setMeasurePolicy, pricePolicy)
            U.d_2.U(composer, setLocals, priceLocals)
            if (composer.O || composer.L() != priceKeyHash) {
                app.colorspace.V_2.p(priceKeyHash, composer, priceKeyHash, setKeyHash)
            }
            U.d_2.U(composer, setModifier, priceModifier)
            val amount = quote.amountBdt
            val months = quote.months
            // Monthly price rounded to the nearest whole amount; a term below one month counts as one.
            val monthlyPrice: Int = Math.floor(amount / (if (months < 1) 1 else months) + 0.5).toInt()
            composer.W(-1165567511)
            // The spec is built once: only when L() returns exactly the sentinel U.m_2.a (identity
            // comparison) is q4.o_2(3) created and stored with g0. Any other returned value is
            // reused on later passes.
            var priceTransition = composer.L()
            val empty = U.m_2.a
            if (priceTransition === empty) {
                priceTransition = q4.o_2(3)
                composer.g0(priceTransition)
            }
            val priceTransitionSpec = priceTransition as Function1<Any?, Any?>
            composer.q(false)
            // Shows monthlyPrice with the cached spec and the label "price". Its content comes
            // from q4.t_2 over priceFormat, so the digits follow that NumberFormat's settings.
            g3.d_2.a(
                monthlyPrice,
                null,
                priceTransitionSpec,
                null,
                "price",
                null,
                c0.f_2.b(
                    126748724,
                    q4.t_2(
                        priceFormat,
                        1,
                    ),
                    composer,
                ),
                composer,
                1597824,
                42,
            )
            // Period text built from a single space and a string resource, then placed after the
            // price with a 4f value in its padding modifier.
            val periodText = U1.a_2.y(" ", p3.E_2.F(2131820705, composer))
            val periodStyle = (composer.l(typographyLocal) as f4_2).k
            val periodColor = k4.d_2.F
            Y3_2.b(
                periodText,
                androidx.compose.foundation.layout.c_2.o(
                    modifier,
                    0.0f,
                    0.0f,
                    0.0f,
                    4f,
                    7,
                ),
                periodColor,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                periodStyle,
                composer,
                48,
                0,
                65528,
            )
            // Closes the price row, so the following block is emitted outside it.
            composer.q(true)
            // The flag is true only when variant is 12. The low three bits of dirty, which carry
            // the scope bit from the first step, are kept: dirty 4 passes 4 or 0x186c00.
            androidx.compose.animation.a_2.b(
                scope,
                variant == 12,
                null,
                s.C_2.b(
                    null,
                    15,
                ).a(
                    s.C_2.c(
                        null,
                        3,
                    ),
                ),
                s.C_2.h().a(
                    s.C_2.d(
                        null,
                        3,
                    ),
                ),
                null,
                c0.f_2.b(
                    -310573471,
                    q4.s_2(
                        priceFormat,
                        quote,
                        1,
                    ),
                    composer,
                ),
                composer,
                (dirty and 0xe) or 0x186c00,
                18,
            )
            // The 8f spacing is shared by the gap before the highlights and the gap between each
            // icon and its text.
            val spacing = 8f
            z.c_2.b(
                composer,
                androidx.compose.foundation.layout.d_2.f(
                    modifier,
                    spacing,
                ),
            )
            composer.W(-1710409924)
            // Each highlight gets its own row setup and a closing q(true). The enclosing
            // W/q(false) pair is still emitted when displayHighlights is empty, with no rows
            // inside it.
            for (highlight in plan.displayHighlights) {
                val rowPadding = 2f
                val highlightModifier = androidx.compose.foundation.layout.c_2.m(modifier, 0.0f, rowPadding, 1)
                val highlightPolicy = z.j0_2.b(z.k.a, g0.b_2.t, composer, 0)
                val highlightKeyHash = composer.P
                val highlightLocals = composer.n()
                val highlightMaterialized = g0.a_2.c(composer, highlightModifier)
                val highlightConstructor = F0.j_2.b
                composer.a0()
                if (composer.O) {
                    composer.m(highlightConstructor)
                } else {
                    composer.j0()
                }
                U.d_2.U(composer, F0.j_2.f, highlightPolicy)
                U.d_2.U(composer, F0.j_2.e, highlightLocals)
                val highlightSetKeyHash = F0.j_2.g
                if (composer.O || composer.L() != highlightKeyHash) {
                    app.colorspace.V_2.p(highlightKeyHash, composer, highlightKeyHash, highlightSetKeyHash)
                }
                U.d_2.U(composer, F0.j_2.d, highlightMaterialized)
                // The icon is obtained anew for every row. Its modifier uses 16f and reuses
                // rowPadding, the same 2f given to the row's own modifier.
                val icon = android.support.v4.media.session.b_2.w()
                val iconTint = k4.d_2.g
                Q.S0_2.a(
                    icon,
                    null,
                    androidx.compose.foundation.layout.c_2.o(
                        androidx.compose.foundation.layout.d_2.k(
                            modifier,
                            16f,
                        ),
                        0.0f,
                        rowPadding,
                        0.0f,
                        0.0f,
                        13,
                    ),
                    iconTint,
                    composer,
                    432,
                    0,
                )
                z.c_2.b(
                    composer,
                    androidx.compose.foundation.layout.d_2.o(
                        modifier,
                        spacing,
                    ),
                )
                val highlightStyle = (composer.l(g4_2.a) as f4_2).l
                Y3_2.b(
                    highlight,
                    null,
                    k4.d_2.E,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    highlightStyle,
                    composer,
                    0,
                    0,
                    65530,
                )
                composer.q(true)
            }
            composer.q(false)
            // The box and its 12f spacer are emitted only when ctaAction is non-null; ctaSelected
            // alone never shows them.
            if (ctaAction != null) {
                z.c_2.b(
                    composer,
                    androidx.compose.foundation.layout.d_2.f(
                        modifier,
                        12f,
                    ),
                )
                val selected = ctaSelected
                // The target colour is k4.d_2.i when selected and k4.d_2.A otherwise, passed with
                // the label "plan-cta".
                val ctaColor: R0_2 = s.O.a(
                    if (selected) k4.d_2.i else k4.d_2.A,
                    t.e_2.r(160, 0, null, 6),
                    "plan-cta",
                    composer,
                    432,
                    8,
                )
                // ctaColor.value is cast to n0.v_2 for its colour field, and that cast throws
                // ClassCastException if the state holds another type. The modifier also uses 1.0f,
                // 40f and a shape from k4.c_2.c.
                val ctaModifier = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.d_2.f(
                        androidx.compose.foundation.layout.d_2.d(
                            modifier,
                            1.0f,
                        ),
                        40f,
                    ),
                    (ctaColor.value as n0.v_2).a,
                    F.e_2.b(k4.c_2.c),
                )
                val ctaPolicy = z.o_2.e(g0.b_2.o, false)
                val ctaKeyHash = composer.P
                val ctaLocals = composer.n()
                val ctaMaterialized = g0.a_2.c(composer, ctaModifier)
                val ctaConstructor = F0.j_2.b
                composer.a0()
                if (composer.O) {
                    composer.m(ctaConstructor)
                } else {
                    composer.j0()
                }
                U.d_2.U(composer, F0.j_2.f, ctaPolicy)
                U.d_2.U(composer, F0.j_2.e, ctaLocals)
                val ctaSetKeyHash = F0.j_2.g
                if (composer.O || composer.L() != ctaKeyHash) {
                    app.colorspace.V_2.p(ctaKeyHash, composer, ctaKeyHash, ctaSetKeyHash)
                }
                U.d_2.U(composer, F0.j_2.d, ctaMaterialized)
                // A second cached spec under its own W key follows the same sentinel check but
                // builds q4.o_2(4). It reuses the empty sentinel read for the price spec.
                composer.W(-1165498220)
                var ctaTransition = composer.L()
                if (ctaTransition === empty) {
                    ctaTransition = q4.o_2(4)
                    composer.g0(ctaTransition)
                }
                val ctaTransitionSpec = ctaTransition as Function1<Any?, Any?>
                composer.q(false)
                // Passes selected with the label "plan-cta-c" and content built by o4.o_2 from
                // plan, in the same call shape used for the price.
                g3.d_2.a(
                    selected,
                    null,
                    ctaTransitionSpec,
                    null,
                    "plan-cta-c",
                    null,
                    c0.f_2.b(
                        1502360341,
                        o4.o_2(
                            1,
                            plan,
                        ),
                        composer,
                    ),
                    composer,
                    1597824,
                    42,
                )
                // Closes the box opened by its a0. Without it the following q(false) pairs would
                // be mismatched.
                composer.q(true)
            }
        }
        return T6.A_2.a
    }
}
