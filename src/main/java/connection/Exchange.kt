/*
 * Serves one of two roles chosen by the constructor: an HTTP exchange tied to a call, finder and
 * codec, or a media clock built on a standalone clock that defers to a renderer clock once one is
 * set. The shared fields hold different objects in each role, and every method casts them to the
 * type its own role expects. In the HTTP role, I/O errors from reading headers or opening the body
 * go through trackFailure, which updates the connection's state, and are then rethrown.
 * messageDone also records a failure before handing the result to the call.
 */
package connection

import http.RealResponseBody
import http.Request
import http.Response
import http.ResponseBuilder
import app.ui2.ExchangeCodec
import http.exchange.Call
import http.exchange.ExchangeFinder
import http.exchange.RealConnection
import http.exchange.RequestBodySink
import http.exchange.ResponseBodySource
import http.exchange.WebSocketStreams
import http.frames.ConnectionShutdownException
import http.frames.StreamResetException
import media.PlaybackParameters
import media.util.Clock
import stream.StreamUtils
import java.io.IOException
import java.net.SocketException

/**
 * Holds either a single HTTP request/response pair or a media clock that follows a
 * renderer's clock when one is set and falls back to a standalone clock otherwise.
 */
class Exchange : MediaClock {
    /**
     * Set by trackFailure and never reset here, so it stays true after the first tracked failure.
     */
    var failed: Boolean = false

    val finderOrListener: Any

    val callOrClock: Any

    /**
     * In the clock role this is true from construction, so position and silence queries always go
     * to the standalone clock; in the HTTP role it holds the duplex flag last passed to
     * createRequestBody.
     */
    var isDuplexOrStandaloneClock: Boolean = false

    var codec: Any? = null

    /**
     * In the HTTP role this is the codec's connection; in the clock role it starts null and, once
     * set to a MediaClock, is asked for playback parameters first.
     */
    var connectionOrRendererClock: Any? = null

    constructor(call: Call, finder: ExchangeFinder, codec: ExchangeCodec) {
        callOrClock = call
        finderOrListener = finder
        this.codec = codec
        connectionOrRendererClock = codec.connection
    }

    constructor(listener: PlaybackParametersListener, clock: Clock) {
        finderOrListener = listener
        callOrClock = StandaloneMediaClock(clock)
        isDuplexOrStandaloneClock = true
    }

    /**
     * When a renderer clock is set, the parameters it reports after the update, not the requested
     * ones, are copied to the standalone clock so both clocks agree.
     */
    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        var parameters = playbackParameters
        val rendererClock = connectionOrRendererClock as MediaClock?
        if (rendererClock != null) {
            rendererClock.setPlaybackParameters(parameters)
            parameters = (connectionOrRendererClock as MediaClock).getPlaybackParameters()
        }
        (callOrClock as StandaloneMediaClock).setPlaybackParameters(parameters)
    }

    override fun hasSkippedSilenceSinceLastCall(): Boolean {
        if (isDuplexOrStandaloneClock) {
            // The standalone clock never skips silence.
            return false
        }
        val rendererClock = connectionOrRendererClock as MediaClock
        return rendererClock.hasSkippedSilenceSinceLastCall()
    }

    /**
     * Records any failure before delegating; the call receives requestDone before responseDone,
     * the reverse of this method's parameter order.
     */
    fun messageDone(responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
        if (e != null) {
            trackFailure(e)
        }
        val call = callOrClock as Call
        return call.messageDone(this, requestDone, responseDone, e)
    }

    override fun getPlaybackParameters(): PlaybackParameters {
        val rendererClock = connectionOrRendererClock as MediaClock?
        if (rendererClock != null) {
            return rendererClock.getPlaybackParameters()
        }
        return (callOrClock as StandaloneMediaClock).playbackParameters
    }

    override fun getPositionUs(): Long {
        if (isDuplexOrStandaloneClock) {
            return (callOrClock as StandaloneMediaClock).getPositionUs()
        }
        val rendererClock = connectionOrRendererClock as MediaClock
        return rendererClock.getPositionUs()
    }

    /**
     * The request must have a body or the !! throws; its content length goes both to the codec and
     * to the returned sink.
     */
    fun createRequestBody(request: Request, duplex: Boolean): RequestBodySink {
        isDuplexOrStandaloneClock = duplex
        val rawRequestBody = request.body!!
        val contentLength = rawRequestBody.contentLength()
        val sink = (codec as ExchangeCodec).createRequestBody(request, contentLength)
        return RequestBodySink(this, sink, contentLength)
    }

    @Throws(SocketException::class)
    fun newWebSocketStreams(): WebSocketStreams {
        (callOrClock as Call).timeoutEarlyExit()
        val connection = (codec as ExchangeCodec).connection
        val socket = connection.socket!!
        val source = connection.source!!
        val sink = connection.sink!!
        socket.soTimeout = 0
        connection.noNewExchanges()
        return WebSocketStreams(source, sink, this)
    }

    /**
     * Failures while opening the body are recorded through trackFailure and then rethrown to the
     * caller.
     */
    fun openResponseBody(response: Response): RealResponseBody {
        val codec = codec as ExchangeCodec
        try {
            val contentType = response.header("Content-Type")
            val contentLength = codec.reportedContentLength(response)
            val rawSource = codec.openResponseBodySource(response)
            val source = ResponseBodySource(this, rawSource, contentLength)
            return RealResponseBody(contentType, contentLength, StreamUtils.buffer(source), 1)
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    /**
     * A non-null builder gets this exchange attached; null is passed back unchanged.
     */
    fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        try {
            val result = (codec as ExchangeCodec).readResponseHeaders(expectContinue)
            if (result != null) {
                result.exchange = this
            }
            return result
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    /**
     * Runs the connection updates under the connection's lock so its counters change together. A
     * stream reset with code 8 on a canceled call leaves the connection alone; any other reset not
     * coded 7 stops new exchanges and counts a route failure. Other errors change the connection
     * only when it is not HTTP/2 or the error is a shutdown, and they report a failed route only
     * if the connection has no successes. For example, a plain IOException on an HTTP/2 connection
     * leaves the connection untouched.
     */
    fun trackFailure(e: IOException) {
        failed = true
        (finderOrListener as ExchangeFinder).trackFailure(e)
        val connection = (codec as ExchangeCodec).connection
        val call = callOrClock as Call
        synchronized(connection) {
            if (e is StreamResetException) {
                if (e.errorCode == 7) {
                    // A first reset with code 7 is tolerated. Only the second and later ones stop
                    // new exchanges and count a route failure.
                    if (++connection.refusedStreamCount > 1) {
                        connection.refusesNewExchanges = true
                        connection.routeFailureCount++
                    }
                } else if (e.errorCode != 8 || !call.canceled) {
                    connection.refusesNewExchanges = true
                    connection.routeFailureCount++
                }
            } else if (connection.http2Connection == null || e is ConnectionShutdownException) {
                connection.refusesNewExchanges = true
                if (connection.successCount == 0) {
                    RealConnection.connectFailed(call.client, connection.route, e)
                    connection.routeFailureCount++
                }
            }
        }
    }
}
