/*
 * Base for the stream sources here. Each read goes to the exchange's C_2 through l. detachExchange
 * moves the exchange state from 5 to 6 when reading ends, and throws on any other state.
 */
package app.net.stream

import d8.l_2
import d8.o_2
import java.io.IOException
import q8.C_2
import q8.I_2
import q8.K_2
import q8.j_2
import q8.r_2

/**
 * Shared logic for the fixed-length and unknown-length source types.
 */
abstract class AbstractStreamSource(
    protected val exchange: o_2,
) : I_2 {
    private val timeout = r_2((exchange.d as C_2).k.d())
    protected var closed = false

    override fun d(): K_2 = timeout

    @Throws(IOException::class)
    override fun l(sink: j_2, byteCount: Long): Long =
        try {
            (exchange.d as C_2).l(sink, byteCount)
        } catch (e: IOException) {
            (exchange.c as l_2).k()
            detachExchange()
            // A failed read still detaches, so the exchange leaves state 5 before the exception
            // reaches the caller.
            throw e
        }

    // Moves the exchange from state 5 to 6 and detaches the forwarding timeout.
    protected fun detachExchange() {
        when (exchange.a) {
            // Already at 6, so a second detach is a no-op; this lets close run after end of stream
            // without throwing.
            6 -> {}
            5 -> {
                val old = timeout.e
                timeout.e = K_2.d
                old.a()
                old.b()
                exchange.a = 6
            }
            else -> throw IllegalStateException("state: ${exchange.a}")
        }
    }
}
