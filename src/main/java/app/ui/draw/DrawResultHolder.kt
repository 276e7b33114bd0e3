/*
 * Stores the ObjectHolder that recordDraw makes, and forwards c and r to the object that density
 * returns from c.
 */
package app.ui.draw

import app.core.ObjectHolder
import app.ui.draw.a_2
import app.ui.draw.g_2
import kotlin.jvm.internal.m_2

class DrawResultHolder : a1.b_2 {

    @JvmField
    var drawResult: ObjectHolder? = null

    @JvmField
    var density: a_2 = g_2.k_2

    override fun c(): Float {
        return this.density.c().c()
    }

    override fun r(): Float {
        return this.density.c().r()
    }

    fun recordDraw(function: Function1<*, *>): ObjectHolder {
        val objectHolder = ObjectHolder()
        // Throws unless the function is an m_2.
        objectHolder.delegate = function as m_2
        this.drawResult = objectHolder
        return objectHolder
    }
}
