/*
 * Picks one of four qualifier classes by id, builds an s_2 key from it and Executor, passes that
 * key to h of the container given to c, and hands the result, cast to Executor, to C_2.p; the
 * companion keeps one shared instance for each id from 0 to 3.
 */
package app.concurrent2

import D3.d_2
import R5.b_2
import R5.c_2
import S5.f_2
import S5.s_2
import v7.C_2
import java.util.concurrent.Executor

/** Builds a coroutine dispatcher from the qualified executor that [id] selects. */
class ExecutorProvider(@JvmField val id: Int) : f_2 {

    override fun c(container: d_2): Any? {
        return when (id) {
            0 -> {
                val executor = container.h(s_2(R5.a_2::class.java, Executor::class.java))
                // The cast throws if h returns null or an object that is not an Executor.
                C_2.p(executor as Executor)
            }
            1 -> {
                val executor = container.h(s_2(c_2::class.java, Executor::class.java))
                C_2.p(executor as Executor)
            }
            2 -> {
                val executor = container.h(s_2(b_2::class.java, Executor::class.java))
                C_2.p(executor as Executor)
            }
            else -> {
                // Every id other than 0, 1 or 2, negatives included, lands here.
                val executor = container.h(s_2(R5.d_2::class.java, Executor::class.java))
                C_2.p(executor as Executor)
            }
        }
    }

    companion object {
        @JvmField
        val backgroundExecutor = ExecutorProvider(0)

        @JvmField
        val blockingExecutor = ExecutorProvider(1)

        @JvmField
        val lightweightExecutor = ExecutorProvider(2)

        @JvmField
        val uiExecutor = ExecutorProvider(3)
    }
}
