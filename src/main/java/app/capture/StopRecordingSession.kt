package app.capture

import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class StopRecordingSession(
    private val manager: LiveCaptureController,
    private val session: UploadSession?,
    private val sessionId: String,
    private val maxChunks: Int,
    private val resultHolder: FinalizeResult,
    private val file: File?,
    private val totalChunks: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Chunks still buffered are posted and the chunk posts started so far waited for.
        if (session != null) flushSession(session) else manager.awaitChunkPosts()
        // Cleared only after every started post has finished.
        synchronized(manager.lock) { manager.postedChunks.clear() }
        val posted = session?.uploadedChunks?.size ?: 0
        // For example, maxChunks 10 with 7 uploaded logs 3 still to send; with nothing missing no
        // diagnostics are sent.
        if (maxChunks - posted > 0) {
            // After a quota stop the missing chunks are expected, so no diagnostics are sent.
            if (session == null || !session.quotaExceeded) {
                manager.log.append("stop: ${maxChunks - posted} of $maxChunks chunk(s) still to send")
                manager.diagnostics.sendDiagnostics()
            }
        }
        val posted2 = if (session != null && session.quotaExceeded) {
            // On a quota stop every chunk index up to the expected count is reported.
            (0 until maxChunks).toSet()
        } else {
            session?.uploadedChunks?.toSet() ?: emptySet()
        }
        // Stored in the holder so the caller can still read it when a timeout cuts this call
        // short.
        resultHolder.result = manager.finalizer.finalizeSession(sessionId, file, totalChunks, posted2, maxChunks)
    }
}
