/*
 * Runs the voice pack install inside WorkManager, reporting progress through this worker, and maps
 * the outcome to a work result.
 */
package com.ralmeren.core.voice

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.voice.ProgressReporter
import app.voice.VoicePackInstaller
import app.voice.VoicePackStore
import kotlinx.coroutines.CancellationException

/**
 * The "voice-pack" job: downloads and installs the voice pack. A failure ends the job with its
 * message as the output "message", which the pack's status shows.
 */
class VoicePackWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = try {
        VoicePackInstaller(VoicePackStore(applicationContext), ProgressReporter(this)).install()
        Result.success()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so WorkManager sees the job stopped rather than failed.
        throw e
    } catch (e: Exception) {
        // An exception without a message falls back to its class's simple name, so the output
        // message is never null.
        Result.failure(workDataOf("message" to (e.message ?: e.javaClass.simpleName)))
    }
}
