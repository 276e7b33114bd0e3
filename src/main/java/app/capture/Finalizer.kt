/*
 * Finishes a recorded session by uploading any chunks the server lacks from the local WAV file,
 * then asking the API to finalize and mapping the outcome to a HistoryViewModel state. Upload
 * progress is published through the shared ProgressTracker and cleared for the session when the
 * call ends. The missing chunk indices go into a queue handed to ChunkQueueWorker with a
 * ChunkUploadCoroutine. If a state is stored in the shared AtomicReference, that state is returned
 * and the finalize request is skipped. scheduleRetry passes the same inputs to a WorkManager job
 * that waits for a connected network.
 */
package app.capture

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import app.chat.ApiErrorType
import app.chat.ApiResult
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import app.voice.VoiceSource
import com.ralmeren.core.capture.FinalizeWorker
import com.ralmeren.core.network.dto.FinalizeRequestDto
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

@Singleton
class Finalizer @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val api: DoppioApiService,
    private val json: Json,
    val poster: TranscribeClient,
    val log: EventLog,
    val voice: VoiceSource,
    val progress: ProgressTracker,
) {
    suspend fun finalizeSession(
        sessionId: String,
        pcm: File?,
        duration: Int,
        posted: Set<Int>,
        total: Int,
    ): HistoryViewModel = try {
        withContext(Dispatchers.IO) {
            // Indices the server has not acknowledged. For example, total=5 and posted={0,2} give
            // [1,3,4], so progress starts at 2/5.
            val missing = (0 until total).filter { it !in posted }
            progress.state.value = UploadProgress(
                sessionId,
                (total - missing.size).coerceAtMost(total),
                total,
            )
            if (missing.isNotEmpty()) {
                // With no readable audio, the missing chunks are only logged and the finalize
                // request is still sent.
                val src = pcm?.takeIf { it.exists() }
                if (src != null) {
                    val errored = AtomicReference<HistoryViewModel?>(null)
                    RandomAccessFile(src, "r").use { f ->
                        // audio data follows the 44-byte WAV header
                        val dataLen = (f.length() - 44L).coerceAtLeast(0L)
                        val uploadExec = ChunkUploadCoroutine(
                            dataLen = dataLen,
                            file = f,
                            finalizer = this@Finalizer,
                            sessionId = sessionId,
                            errored = errored,
                        )
                        val queue = ConcurrentLinkedQueue(missing)
                        val done = AtomicBoolean(false)
                        @Suppress("UNCHECKED_CAST")
                        coroutineScope(ChunkQueueWorker(done, queue, uploadExec, null) as suspend CoroutineScope.() -> Unit)
                    }
                    // Leaves withContext before the finalize request. The finally block still
                    // clears progress.
                    errored.get()?.let { return@withContext it }
                } else {
                    log.add("finish $sessionId: ${missing.size} chunk(s) missing and no local audio")
                }
            }
            val result = SafeApiCall.call(json) { api.finalizeSession(sessionId, FinalizeRequestDto(duration)) }
            // NotFound maps to Gone. Network, Server and Unauthorized map to RetryLater. Any other
            // failure or result counts as Done.
            val vm = when (result) {
                is ApiResult.Success -> HistoryViewModel.Done
                is ApiResult.Failure -> when (result.type) {
                    ApiErrorType.NotFound -> HistoryViewModel.Gone
                    ApiErrorType.Network,
                    ApiErrorType.Server,
                    ApiErrorType.Unauthorized -> HistoryViewModel.RetryLater
                    else -> HistoryViewModel.Done
                }
                else -> HistoryViewModel.Done
            }
            // Logs the HTTP code when present, otherwise the error type.
            val status = if (result is ApiResult.Failure) (result.httpCode ?: result.type).toString() else "ok"
            log.add("finalize $sessionId result=$status → $vm")
            vm
        }
    } finally {
        // Runs on normal return, early return or exception, including cancellation, so progress
        // for the session is always cleared.
        progress.clearSession(sessionId)
    }

    /**
     * Serializes the finalize inputs into WorkManager Data for FinalizeWorker.
     */
    fun scheduleRetry(sid: String, path: String?, duration: Int, posted: Set<Int>, total: Int) {
        val data = workDataOf(
            "sid" to sid,
            "path" to path,
            "duration" to duration,
            "posted" to posted.toIntArray(),
            "total" to total,
        )
        val request = OneTimeWorkRequestBuilder<FinalizeWorker>()
            .setInputData(data)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
            .build()
        // Unique per session with KEEP, so a retry already queued or running for this sid is left
        // in place and this request is dropped.
        WorkManager.getInstance(context).enqueueUniqueWork("finalize-live:$sid", ExistingWorkPolicy.KEEP, request)
        log.add("finalize $sid queued for retry (posted=${posted.size}/$total)")
    }
}
