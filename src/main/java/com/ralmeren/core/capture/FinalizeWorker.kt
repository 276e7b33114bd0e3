/*
 * Runs one background finalization pass for a recorded session by reading its parameters from the
 * worker's input data and passing them to the finalizer. A RetryLater outcome makes WorkManager
 * reschedule the work until 12 runs are used up, and any other outcome counts as success.
 */
package com.ralmeren.core.capture

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.capture.EventLog
import app.capture.HistoryViewModel
import app.capture.Finalizer
import java.io.File

/**
 * Finalizes a recorded session in the background from the worker's input data,
 * retrying until the attempt budget is spent.
 */
class FinalizeWorker(
    appContext: Context,
    params: WorkerParameters,
    private val finisher: Finalizer,
    private val log: EventLog,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Without a session id there is nothing to finalize, so the work fails at once and is not
        // retried.
        val sessionId = inputData.getString("sid") ?: return Result.failure()
        val localPath = inputData.getString("path")
        val audioFile = localPath?.let { File(it) }
        // Missing values fall back to a duration of 1, an empty set of posted ids and 0 expected
        // chunks.
        val durationSec = inputData.getInt("duration", 1)
        val postedIds = inputData.getIntArray("posted")?.toSet() ?: emptySet()
        val expectedChunks = inputData.getInt("total", 0)

        return when (finisher.finalizeSession(sessionId, audioFile, durationSec, postedIds, expectedChunks)) {
            HistoryViewModel.RetryLater -> {
                // Give up after 12 attempts.
                if (runAttemptCount < 12) Result.retry() else {
                    log.appendEvent("finalize $sessionId gave up after $runAttemptCount attempts")
                    Result.failure()
                }
            }
            else -> Result.success()
        }
    }
}
