/*
 * Creates a live session on the server and hands it the chunks buffered in the meantime. On
 * failure it closes the upload session, drops the buffered chunks, reports a quota error as a
 * QuotaEvent and completes the job with null. If the recording stopped during the call, it deletes
 * the server session. Otherwise it stores the session locally, posts the pending chunks in order,
 * completes the job with the id and schedules a stop when the server sets a time limit.
 */
package app.capture

import app.chat.ApiErrorType
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.StartLiveRequestDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SessionStartHandler(
    private val session: UploadSession,
    private val manager: LiveCaptureController,
) {
    /**
     * Filled from the server response; it stays null when the call failed or returned no data.
     */
    var sessionId: String? = null
    var maxSeconds: Long? = null

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = SafeApiCall.call(json = manager.json) {
            manager.api.startLiveSession(
                StartLiveRequestDto(
                    source = "MOBILE",
                    title = manager.title,
                    spaceId = manager.spaces.current(),
                )
            )
        }
        val start = result.dataOrNull()
        sessionId = start?.sessionId
        maxSeconds = start?.maxSeconds
        manager.log.append(if (sessionId != null) "session $sessionId created" else "session failed: ${result.failureOrNull()?.let { (it.httpCode ?: it.type).toString() + " " + (it.code ?: "")}}")
        if (sessionId == null) {
            synchronized(manager.lock) {
                session.closed = true
                manager.chunks.clear()
            }
            val failure = result.failureOrNull()
            if (failure != null && failure.type == ApiErrorType.QuotaExceeded) {
                session.quotaExceeded = true
                manager.stateEvents.tryEmit(QuotaEvent(StopReason.AtStart, failure.message))
            }
            session.job.complete(null)
            return
        }
        // The stop check, setting manager.sessionId and draining the buffer happen in one lock
        // hold, so other holders of manager.lock see either none or all of them.
        val pending = synchronized(manager.lock) {
            if (session.stopped) {
                null
            } else {
                manager.sessionId = sessionId
                manager.chunks.toList().also { manager.chunks.clear() }
            }
        }
        if (pending == null) {
            // The recording was stopped while the session was being created: release it on the server.
            runCatching { manager.api.deleteSession(sessionId!!) }
            session.job.complete(null)
            return
        }
        // Register the session locally before posting the pending chunks.
        runCatching { manager.sessionRepo.createSession(sessionId!!, manager.title) }
        for (chunk in pending) manager.postChunk(session, sessionId!!, chunk)
        session.job.complete(sessionId)
        val cap = maxSeconds
        // maxSeconds is in seconds, so 600 schedules a stop after 600_000 ms; zero or null
        // schedules none.
        if (cap != null && cap > 0) manager.scope.launch { manager.scheduleStop(session, cap * 1000) }
    }
}
