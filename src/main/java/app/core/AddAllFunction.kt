/*
 * Wraps one of two deferred actions as a one-argument function, and col, set by the constructor
 * used, picks which one runs. The collection form inserts its stored collection into the list it
 * receives, starting at index. The G_2 form casts its argument to c0_2 and appends one w0_2 entry
 * for index and one for index + 1 to that object's list.
 */
package app.core

import B.c0_2
import B.e0_2
import B.f0_2
import B.w0_2

class AddAllFunction private constructor(val index: Int, val col: Int, val data: Any?) :
    Function1<Any?, Any?> {

    /**
     * col 1 selects list insertion; for example, index 2 with [x, y] applied to [a, b, c] gives
     * [a, b, x, y, c].
     */
    constructor(index: Int, collection: Collection<*>) : this(index, 1, collection)

    /**
     * col 0 selects the enqueue branch, and invoke casts data back to G_2 there.
     */
    constructor(source: G_2, index: Int) : this(index, 0, source)

    override fun invoke(p0: Any?): Any {
        return when (col) {
            0 -> {
                val c = p0 as c0_2
                val current = (data as G_2).a
                val snapshot = e0.s_2.c()
                val observer = snapshot?.f()
                e0.s_2.f(snapshot, e0.s_2.d(snapshot), observer)
                // Queue requests for the next two indices
                for (i in 0 until 2) {
                    val itemIndex = index + i
                    val constraints = f0_2.a
                    val prefetchState: e0_2 = c.b
                    val handle = prefetchState.c
                    // An index whose prefetch state has no handle gets no entry.
                    if (handle != null) {
                        c.a.add(w0_2(handle, itemIndex, constraints, prefetchState.b))
                    }
                }
                Unit
            }
            else -> {
                (p0 as MutableList<Any?>).addAll(index, data as Collection<Any?>)
            }
        }
    }
}
