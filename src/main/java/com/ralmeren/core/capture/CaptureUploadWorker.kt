/*
 * Uploads an audio file to the signed slot that CaptureSessionWorker passes on as output, starts
 * ingest, then waits for the session to reach a terminal status. doWork reads the slot from input
 * data and streams the file on the IO dispatcher through its own OkHttp client. If the upload is
 * refused over HTTP, it requests a renewed slot once, and any upload error that remains leads to a
 * retry or a failure. Ingest failures other than InvalidState end the work, and after ingest the
 * session is refreshed through SessionRepository and its status read from its dao.
 */
package com.ralmeren.core.capture

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.capture.HttpException
import app.capture.CaptureNotifications
import app.capture.uploadToSignedUrl
import app.chat.ApiErrorType
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.IngestRequestDto
import app.json.JsonCodec
import app.billing.SessionRepository
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Uploads an audio file to its signed storage slot and starts ingest, then polls the session until
 * it is READY or FAILED and posts the result notification. It never deletes the file.
 */
internal class CaptureUploadWorker(
  private val appContext: Context,
  params: WorkerParameters,
  private val api: DoppioApiService,
  private val json: JsonCodec,
  private val sessionRepo: SessionRepository,
) : CoroutineWorker(appContext, params) {

  /** Dedicated client for the signed uploads, with its own timeouts. */
  private val httpClient: OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(30, TimeUnit.SECONDS)
    .writeTimeout(180, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .build()

  override suspend fun doWork(): Result {
    // A missing required key fails at once, with no retry and no notification.
    val path = inputData.getString(KEY_PATH) ?: return Result.failure()
    val sessionId = inputData.getString(KEY_SESSION_ID) ?: return Result.failure()
    val bucket = inputData.getString(KEY_BUCKET) ?: return Result.failure()
    val uploadPath = inputData.getString(KEY_UPLOAD_PATH) ?: return Result.failure()
    val token = inputData.getString(KEY_TOKEN) ?: return Result.failure()
    val mime = inputData.getString(KEY_MIME) ?: "audio/mp4"
    val title = inputData.getString(KEY_TITLE)
    // A stored 0 or a negative value becomes null, so ingest is sent without a duration.
    val duration = inputData.getInt(KEY_DURATION, 0).takeIf { it > 0 }

    val file = File(path)
    // Unlike the import step, a missing or empty file fails here without posting a notification.
    if (!file.exists() || file.length() == 0L) return Result.failure()

    // 1) Stream the file to its signed slot.
    var uploadError = runCatching {
      // exceptionOrNull yields null on success, so uploadError stays null only when the upload
      // completed.
      withContext(Dispatchers.IO) { httpClient.uploadToSignedUrl(bucket, uploadPath, token, file, mime) }
    }.exceptionOrNull()
    // The slot was refused over HTTP: ask for a fresh one and upload once more.
    if (uploadError is HttpException) {
      // Only an HttpException leads to renewal. If renewal itself fails, the original error is
      // kept and handled below.
      val renewed = SafeApiCall.call(json) { api.requestSessionUploadUrl(sessionId) }
      if (renewed is ApiSuccess) {
        uploadError = runCatching {
          withContext(Dispatchers.IO) {
            httpClient.uploadToSignedUrl(renewed.data.bucket, renewed.data.path, renewed.data.token, file, mime)
          }
        }.exceptionOrNull()
      }
    }
    // Any upload failure is retried while attempts remain (< MAX_ATTEMPTS total runs).
    if (uploadError != null) {
      // runAttemptCount starts at 0, so runs 0 to 3 retry and the fifth run (count 4) gives up.
      if (runAttemptCount < MAX_ATTEMPTS - 1) return Result.retry()
      CaptureNotifications.notifyResult(
        appContext, title ?: file.name, success = false,
        message = "Upload failed: ${uploadError.message ?: uploadError.javaClass.simpleName}",
        sessionId = sessionId,
      )
      return Result.failure(workDataOf(KEY_ERROR to "upload: ${uploadError.message}"))
    }

    // 2) Start ingest.
    val ingest = SafeApiCall.call(json) { api.ingestSession(sessionId, IngestRequestDto(durationSec = duration)) }
    when {
      ingest is Failure && ingest.type != ApiErrorType.InvalidState -> {
        // Only network errors are retried. Any other ingest failure ends the work on its first
        // occurrence.
        if (ingest.type == ApiErrorType.Network && runAttemptCount < MAX_ATTEMPTS - 1) return Result.retry()
        CaptureNotifications.notifyResult(
          appContext, title ?: file.name, success = false,
          message = "Couldn't start transcription: ${ingest.message}", sessionId = sessionId,
        )
        return Result.failure(workDataOf(KEY_ERROR to "ingest: ${ingest.message}"))
      }
      else -> {
        // Success, or InvalidState: go on to polling.
      }
    }

    // 3) Poll until the session is terminal or the wait runs out, then notify.
    val deadline = System.currentTimeMillis() + POLL_TIMEOUT_MS
    // Stays null if the deadline passes before any status is read.
    var status: String? = null
    while (System.currentTimeMillis() < deadline) {
      // The first check comes one interval after ingest. With 300000 ms and 3000 ms, that allows
      // about 100 polls.
      delay(POLL_INTERVAL_MS)
      sessionRepo.refreshSession(sessionId)
      status = sessionRepo.dao.getStatus(sessionId)
      if (status == "READY" || status == "FAILED") break
    }
    // On timeout nothing is posted, because status is null or non-terminal.
    if (status == "READY" || status == "FAILED") {
      CaptureNotifications.notifyResult(
        appContext, title ?: file.name, success = status == "READY", message = null, sessionId = sessionId,
      )
    }

    // A timeout returns success, so WorkManager neither retries nor reports it as a failure.
    return if (status == "FAILED") Result.failure() else Result.success()
  }

  companion object {
    private const val KEY_PATH = "path"
    private const val KEY_SESSION_ID = "sessionId"
    private const val KEY_BUCKET = "bucket"
    private const val KEY_UPLOAD_PATH = "uploadPath"
    private const val KEY_TOKEN = "token"
    private const val KEY_MIME = "mime"
    private const val KEY_TITLE = "title"
    private const val KEY_DURATION = "duration"
    private const val KEY_ERROR = "error"

    private const val MAX_ATTEMPTS = 5
    private const val POLL_TIMEOUT_MS = 300_000L
    private const val POLL_INTERVAL_MS = 3_000L
  }
}
