/*
 * Caches one draw result per reset: the first call to i clears the holder, runs F0.f_2.s with a
 * C.k built on this node and the holder, and throws unless that call filled holder.drawResult;
 * later calls reuse that result. resetDraw, called from K and m0, clears the cache and calls
 * F0.f_2.n.
 */
package app.ui.draw

import F0.I_2
import F0.g0_2
import F0.o_2
import a1.k
import g0.p_2
import app.ui.draw.a_2
import p7.v_2

class DrawingLayoutNode(
    @JvmField val holder: DrawResultHolder,
    @JvmField var onDraw: Function1<*, *>,
) : p_2(), g0_2, a_2, o_2 {

    @JvmField
    var drawn: Boolean = false

    init {
        // Makes the holder's c and r read through this node's c.
        holder.density = this
    }

    override fun C0() {
    }

    override fun K() {
        resetDraw()
    }

    override fun c(): a1.b_2 {
        return F0.f_2.v(this).A
    }

    override fun d(): Long {
        return y3.e_2.n0(F0.f_2.t(this, 128).m)
    }

    override fun getLayoutDirection(): k {
        return F0.f_2.v(this).B
    }

    override fun i(drawScope: I_2) {
        if (!this.drawn) {
            this.holder.drawResult = null
            F0.f_2.s(this, C.k(this, 22, this.holder))
            if (this.holder.drawResult == null) {
                v_2.U("DrawResult not defined, did you forget to call onDraw?")
                throw NullPointerException()
            }
            this.drawn = true
        }
        val drawResult = this.holder.drawResult!!
        @Suppress("UNCHECKED_CAST")
        (drawResult.delegate as Function1<Any?, Any?>).invoke(drawScope)
    }

    override fun m0() {
        resetDraw()
    }

    fun resetDraw() {
        this.drawn = false
        this.holder.drawResult = null
        F0.f_2.n(this)
    }
}
