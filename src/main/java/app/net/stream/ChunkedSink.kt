/*
 * Writes bytes to the exchange's B_2 as chunks: each F call emits one chunk framed by a length
 * line and a trailing CRLF. close writes the terminating chunk, sets the exchange state to 3 and
 * swaps out the timeout delegate. After close, F throws, while flush and close do nothing.
 */
package app.net.stream

import d8.o_2
import q8.B_2
import q8.G_2
import q8.K_2
import q8.j_2
import q8.r_2

class ChunkedSink(
    private val exchange: o_2,
) : G_2 {
    private val timeout = r_2((exchange.e as B_2).k.d())
    private var closed = false

    override fun d(): K_2 = timeout

    override fun F(source: j_2, byteCount: Long) {
        check(!closed) {
            "closed"
        }
        // An empty write is skipped, because a zero-length chunk would read as the end of the
        // body.
        if (byteCount == 0L) {
            return
        }
        val sink = exchange.e as B_2
        check(!sink.m) {
            "closed"
        }
        // Chunk size in hexadecimal, then the chunk data, each followed by CRLF.
        sink.l.n0(byteCount)
        sink.a()
        sink.S("\r\n")
        sink.F(source, byteCount)
        sink.S("\r\n")
    }

    @Synchronized
    override fun flush() {
        if (closed) {
            return
        }
        (exchange.e as B_2).flush()
    }

    @Synchronized
    override fun close() {
        if (closed) {
            return
        }
        // The flag is set before the terminator is written, so a repeated close returns at once
        // even if that write throws.
        closed = true
        // Terminating zero-length chunk.
        (exchange.e as B_2).S("0\r\n\r\n")
        val old = timeout.e
        exchange.a = 3
        timeout.e = K_2.d
        old.a()
        old.b()
    }
}
