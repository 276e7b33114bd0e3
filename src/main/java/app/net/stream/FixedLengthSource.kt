/*
 * Reads exactly bytesRemaining bytes, caps each read at what is left and detaches the exchange
 * when the count hits zero. If the stream ends early, reading throws ProtocolException. Closing
 * with bytes still left calls b_2.h on this source; if that returns false, it calls k() on
 * exchange.c and detaches.
 */
package app.net.stream

import a8.b_2
import d8.l_2
import d8.o_2
import q8.j_2

/** A source that reads a fixed number of bytes. */
internal class FixedLengthSource(
    private val exchange2: o_2,
    private var bytesRemaining: Long,
) : AbstractStreamSource(exchange2) {
    init {
        // An empty body is already finished, so it detaches at construction and the first read
        // returns -1.
        if (bytesRemaining == 0L) {
            detachExchange()
        }
    }

    override fun close() {
        if (closed) return
        if (bytesRemaining != 0L && !b_2.h(this@FixedLengthSource)) {
            (exchange2.c as l_2).k()
            detachExchange()
        }
        closed = true
    }

    override fun l(
        sink: j_2,
        byteCount: Long,
    ): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        if (closed) throw IllegalStateException("closed")
        if (bytesRemaining == 0L) return -1
        val read =
            (super.l(sink, byteCount.coerceAtMost(bytesRemaining))).also {
                // Here the underlying stream ended while bytesRemaining was still above zero.
                if (it == -1L) {
                    (exchange2.c as l_2).k()
                    val e = java.net.ProtocolException("unexpected end of stream")
                    detachExchange()
                    throw e
                }
            }
        bytesRemaining -= read
        if (bytesRemaining == 0L) {
            detachExchange()
        }
        return read
    }
}
