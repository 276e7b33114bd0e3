/*
 * Drives the stop of one recording. It seeds the progress tracker, then runs StopRecordingSession
 * under a timeout. A finalizer retry is scheduled when the result is missing or RetryLater, and
 * diagnostics are sent when chunks existed but none was posted.
 */
package app.capture

import com.ralmeren.core.capture.RecordingService
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class RecordingSessionRunner(
    private val session: UploadSession?,
    private val manager: LiveCaptureController,
    private val sessionId: String,
    private val file: File?,
    private val maxChunks: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val context = manager.context
        val resultHolder = FinalizeResult()
        // Chunk count derived from the last chunk index.
        val totalChunks = (session?.lastIndex?.get() ?: -1) + 1
        // For example, lastIndex 4 gives 5 chunks, and no session gives 0; done is capped at
        // totalChunks.
        val posted = session?.uploadedChunks?.size ?: 0
        // Seed the progress tracker with the current counts.
        manager.progressTracker.begin(
            UploadProgress(sessionId, done = minOf(posted, totalChunks), total = totalChunks),
        )
        try {
            // 480_000 ms is eight minutes; a timeout leaves resultHolder.result null, so the
            // session falls to the retry below.
            withTimeoutOrNull(480_000) {
                StopRecordingSession(manager, session, sessionId, totalChunks, resultHolder, file, maxChunks)(this)
            }
            val terminal = session?.uploadedChunks?.toSet() ?: emptySet()
            if (resultHolder.result == null || resultHolder.result == HistoryViewModel.RetryLater) {
                manager.finalizer.scheduleRetry(sessionId, file?.absolutePath, maxChunks, terminal, totalChunks)
            }
            // Chunks were produced but none was confirmed as posted.
            if (terminal.isEmpty() && totalChunks > 0) {
                manager.log.append("stop: recording ended with zero chunks posted \u2014 sending diagnostics")
                manager.diagnostics.sendDiagnostics()
            }
        } finally {
            // Sits in finally, so the recording service is stopped even when the steps above
            // throw.
            RecordingService.stop(context)
        }
        // Runs after the service stops, on the controller's scope rather than the scope passed in.
        manager.scope.launch { UploadRetryLoop(manager)(this) }
        // Only a finished upload with a local file is registered.
        if (resultHolder.result == HistoryViewModel.Done && file != null) manager.transcodeAndRegister(sessionId, file, maxChunks)
    }
}
