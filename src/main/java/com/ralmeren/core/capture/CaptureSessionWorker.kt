package com.ralmeren.core.capture

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.capture.CaptureNotifications
import app.chat.ApiErrorType
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import app.billing.SpaceRepository
import app.session.dao.SessionDao
import com.ralmeren.core.network.dto.UploadUrlRequestDto
import java.io.File
import app.json.JsonCodec
import entity.LocalAudioEntity

/**
 * Imports an audio file that was shared into Doppio.
 *
 * Asks the server for a signed upload slot, records the file in the local audio cache and returns
 * the slot as output data, under the same keys that [CaptureUploadWorker] reads as its input.
 */
internal class CaptureSessionWorker(
  appContext: Context,
  params: WorkerParameters,
  private val api: DoppioApiService,
  private val json: JsonCodec,
  private val localAudioDao: SessionDao,
  private val spaces: SpaceRepository,
) : CoroutineWorker(appContext, params) {

  override suspend fun doWork(): Result {
    // Without a path there is nothing to import, and retrying cannot change the input, so the run
    // fails at once.
    val path = inputData.getString(KEY_PATH) ?: return Result.failure()
    val title = inputData.getString(KEY_TITLE)
    // A missing or non-positive duration becomes null, so the request carries no duration rather
    // than zero.
    val duration = inputData.getInt(KEY_DURATION, 0).takeIf { it > 0 }
    val mime = inputData.getString(KEY_MIME) ?: "audio/mp4"
    val origin = inputData.getString(KEY_SOURCE) ?: "MOBILE"

    val file = File(path)
    // An absent or zero-byte file fails before any server call, so no slot is requested for a file
    // that cannot be uploaded.
    if (!file.exists() || file.length() == 0L) {
      val label = title ?: file.name
      CaptureNotifications.notifyResult(
        applicationContext, label, success = false, message = "The audio file is missing or empty.", sessionId = null,
      )
      return Result.failure()
    }

    // 1) Ask the server for a signed upload slot for this file.
    val upload = SafeApiCall.call(json) {
      api.requestUploadUrl(
        UploadUrlRequestDto(
          mimeType = mime, byteSize = file.length(), durationSec = duration, origin = origin, title = title,
        ),
      )
    }
    // On success the cache row is written before output is returned, so the file is already
    // recorded under the granted session id when the upload runs.
    if (upload is ApiSuccess) {
      val slot = upload.data
      // 2) Record the file in the local audio cache.
      localAudioDao.insert(
        LocalAudioEntity(
          sessionId = slot.sessionId,
          filePath = path,
          mimeType = mime,
          durationSec = duration,
          sizeBytes = file.length(),
          // Stamped once, at cache time.
          createdAt = System.currentTimeMillis(),
        ),
      )

      // 3) Pass the slot on as output data.
      return Result.success(
        workDataOf(
          KEY_PATH to path,
          KEY_TITLE to title,
          KEY_DURATION to (duration ?: 0),
          KEY_MIME to mime,
          KEY_SESSION_ID to slot.sessionId,
          KEY_BUCKET to slot.bucket,
          KEY_UPLOAD_PATH to slot.path,
          KEY_TOKEN to slot.token,
        ),
      )
    }

    // No slot was granted, so nothing was uploaded. Retry only on a network failure.
    if ((upload as Failure).type == ApiErrorType.Network && runAttemptCount < 3) return Result.retry()

    val label = title ?: file.name
    // Forbidden shows the server's own message, and unlisted types add it after a fixed prefix.
    // The other types get fixed text.
    val message = when (upload.type) {
      ApiErrorType.Unauthorized -> "You were signed out. Sign in and import the file again."
      ApiErrorType.Forbidden -> upload.message
      ApiErrorType.TooLarge -> "This file can't be transcribed (unsupported type or too large). Try MP3, M4A, WAV, FLAC, OGG or WEBM."
      ApiErrorType.Network -> "Couldn't reach Doppio. Import the file again when you're online."
      else -> "Couldn't start the upload: ${upload.message}"
    }
    CaptureNotifications.notifyResult(applicationContext, label, success = false, message = message, sessionId = null)
    return Result.failure()
  }

  companion object {
    private const val KEY_PATH = "path"
    private const val KEY_TITLE = "title"
    private const val KEY_DURATION = "duration"
    private const val KEY_MIME = "mime"
    private const val KEY_SOURCE = "source"
    private const val KEY_SESSION_ID = "sessionId"
    private const val KEY_BUCKET = "bucket"
    private const val KEY_UPLOAD_PATH = "uploadPath"
    private const val KEY_TOKEN = "token"
  }
}
