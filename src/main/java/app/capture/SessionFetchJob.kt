/*
 * Releases the recorder and, when a session id is given, deletes that session; failures in either
 * step are ignored.
 */
package app.capture

class SessionFetchJob(
  private val owner: LiveCaptureController,
  private val sessionId: String?,
) {
    suspend fun run() {
        runCatching { owner.recorder.release() }
        val id = sessionId ?: return
        runCatching { owner.sessionRepo.deleteSession(id) }
    }
}
