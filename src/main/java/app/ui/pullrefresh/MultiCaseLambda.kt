/*
 * Runs one of several one-argument actions, chosen by kind, and casts target, context and the
 * incoming value to the types that case needs. Kinds 0, 1 and 7 read the value as an index into
 * the context list and return the item lambda's result. Kinds 2 to 6 pass a pointer change, a
 * delta or an accumulated amount on to tracker, state or callback objects and return Unit. Any
 * other kind counts uses of an insets object on a view and returns n0_2's result. A kind paired
 * with the wrong argument types fails its first cast with ClassCastException.
 */
package app.ui.pullrefresh

import B.n0_2
import G0.b1_2
import G0.s0_2
import Q.Y2_2
import Q.Z2_2
import R.w_2
import U6.I_2
import android.view.View
import kotlin.jvm.internal.Lambda
import app.view.y_2
import w.C0
import w.L
import w.N
import w.S_2
import w.X_2
import w.d1_2
import w.z0_2

@Suppress("UNCHECKED_CAST")
class MultiCaseLambda(
    val target: Any?,
    val kind: Int,
    val context: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0, 1 -> {
                // Passes the index and the list element at that index to the item lambda
                val idx = (value as Number).toInt()
                // An index outside the list's bounds throws from the get call instead of being
                // clamped.
                val item = (context as List<*>)[idx]
                (target as A7.v_2).invoke(idx, item)
            }
            2 -> {
                ((target as l2.d_2).l as W.d_2).m(context as w.h)
                Unit
            }
            3 -> {
                // Feeds the pointer change to the velocity tracker and sends the clamped velocity
                val change = value as z0.p_2
                val tracker = target as A0.d_2
                a.a_2.E(tracker, change)
                val draggable = context as L
                val maximumVelocity = (F0.f_2.i(draggable, s0_2.q) as b1_2).a()
                // Both limit components come from the same maximum. The check below rejects zero,
                // negative and NaN alike, because !(x > 0f) is true for each, so a maximum of 0f
                // fails.
                val velocityLimit = I_2.i(maximumVelocity, maximumVelocity)
                if (!(a1.o_2.b(velocityLimit) > 0f) || !(a1.o_2.c(velocityLimit) > 0f)) {
                    p7.v_2.T("maximumVelocity should be a positive value. You specified=" + a1.o_2.g(velocityLimit))
                    throw NullPointerException()
                }
                val limitX = a1.o_2.b(velocityLimit)
                val xTracker = tracker.a
                // Each axis tracker is asked for its velocity under its own limit, and the two
                // results are joined into one value.
                val velocityX = xTracker.b(limitX)
                val limitY = a1.o_2.c(velocityLimit)
                val yTracker = tracker.b
                val velocity = I_2.i(velocityX, yTracker.b(limitY))

                // Once the velocity is read, both axis trackers have their sample arrays nulled
                // and their counts set to 0, and tracker.c is zeroed.
                U6.l_2.E0(xTracker.c as Array<A0.a_2?>, null)
                xTracker.b = 0
                U6.l_2.E0(yTracker.c as Array<A0.a_2?>, null)
                yTracker.b = 0
                tracker.c = 0L

                val channel = draggable.D
                // When draggable.D is null, the velocity is still computed and the trackers reset,
                // but nothing is sent.
                if (channel != null) {
                    N.a
                    // NaN components are replaced by zero
                    val validVelocity = I_2.i(
                        if (a1.o_2.b(velocity).isNaN()) 0f else a1.o_2.b(velocity),
                        if (!a1.o_2.c(velocity).isNaN()) a1.o_2.c(velocity) else 0f,
                    )
                    // For example, a velocity of (NaN, 250f) is sent as (0f, 250f).
                    channel.j(w.u_2(validVelocity))
                }
                Unit
            }
            4 -> {
                val delta = (value as w.s_2).a
                val state = context as S_2
                // The sign passed with the delta is -1f when state.M is true and 1f otherwise. A
                // vertical orientation then reads through m0.c_2.e, and any other orientation
                // reads through m0.c_2.d.
                val scaled = m0.c_2.i(if (state.M) -1f else 1f, delta)
                val orientation = state.I
                N.a
                val axis = if (orientation == X_2.Vertical) {
                    m0.c_2.e(scaled)
                } else {
                    m0.c_2.d(scaled)
                }
                val here = target as Y2_2
                // An a of 0 sends the axis value straight to the Z2_2 object. Any other value runs
                // it through helper.e, stores the result in owner.j and sets owner.k to 0f.
                when (here.a) {
                    0 -> (here.b as Z2_2).a(axis)
                    else -> {
                        val helper = here.b as w_2
                        val nested = helper.n
                        val updated = helper.e(axis)
                        val owner = nested.a
                        owner.j.l(updated)
                        owner.k.l(0f)
                    }
                }
                Unit
            }
            5 -> {
                val delta = (value as w.s_2).a
                // Horizontal passes 1 as the last argument, and every other orientation passes 2.
                val adjusted = if ((context as C0).d == X_2.Horizontal) {
                    m0.c_2.a(delta, 0f, 1)
                } else {
                    m0.c_2.a(delta, 0f, 2)
                }
                val scrollable = (target as z0_2).a
                // g_3 is set before either branch, so it is already 1 when overscroll.a reads it
                // and when scrollable goes to C0.a.
                scrollable.g_3 = 1
                val overscroll = scrollable.b
                // The overscroll path needs a non-null b and at least one of a.d() or a.a()
                // returning true. Otherwise C0.a receives the adjusted delta along with
                // scrollable.h.
                if (overscroll != null && (scrollable.a.d() || scrollable.a.a())) {
                    overscroll.a(adjusted, scrollable.g_3, scrollable.j)
                } else {
                    C0.a(scrollable, scrollable.h, adjusted, 1)
                }
                Unit
            }
            6 -> {
                // Hands the accumulated amount to the callback and resets it
                val dragImpl = target as d1_2
                val e = dragImpl.e
                // The field is zeroed before the callback runs, so a read of e inside the callback
                // sees 0. An accumulated 12.5f is passed as 12.5f while the field already holds
                // 0f.
                dragImpl.e = 0f
                (context as (Float) -> Any?).invoke(e)
                Unit
            }
            7 -> {
                val idx = (value as Number).toInt()
                val item = (context as List<*>)[idx]
                (target as w4.d_2).invoke(idx, item)
            }
            else -> {
                // Registers the insets listener on the first use
                val insets = target as z.s0_2
                val view = context as View
                // Registration runs only while t is 0. The first call registers and moves t from 0
                // to 1; a second call skips registration and moves t from 1 to 2.
                if (insets.t == 0) {
                    r1.G_2.a
                    val listener = insets.u
                    y_2.h(view, listener)
                    // requestApplyInsets is sent only if the view is already attached; the same
                    // listener is also added as an attach-state listener.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    r1.G_2.j(view, listener)
                }
                insets.t++
                n0_2(insets, 11, view)
            }
        }
    }
}
