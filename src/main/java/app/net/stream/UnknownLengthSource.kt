/*
 * Reads until the underlying source returns -1, then records endOfInput and detaches. Closing
 * earlier also detaches, so the exchange leaves state 5 either way.
 */
package app.net.stream

import d8.o_2
import q8.j_2

/** A source that reads until the end of the underlying stream. */
internal class UnknownLengthSource(
    exchange: o_2,
) : AbstractStreamSource(exchange) {
    /**
     * Once true, reads return -1 without touching the exchange, and close skips detaching because
     * the read already did it.
     */
    private var endOfInput = false

    override fun close() {
        if (closed) return
        if (!endOfInput) {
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
        if (endOfInput) return -1

        return super.l(sink, byteCount).also {
            if (it == -1L) {
                endOfInput = true
                detachExchange()
            }
        }
    }
}
