package app.capture

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.account.AccountStore
import app.chat.DoppioApiService
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.voice.VoiceSource
import com.ralmeren.core.capture.CaptureSessionWorker
import com.ralmeren.core.capture.CaptureUploadWorker
import com.ralmeren.core.capture.RecordingService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/**
 * Live-transcription recorder: records audio while uploading chunks to a live session, and
 * on stop attaches the finished recording to that session or, without a session, queues it
 * as an import upload.
 */
class LiveCaptureController(
  private val context: Context,
  private val recorder: LiveRecorder,
  private val api: DoppioApiService,
  private val json: Json,
  httpClient: OkHttpClient,
  private val sessionRepo: SessionRepository,
  private val spaces: SpaceRepository,
  private val transcoder: AudioTranscoder,
  private val poster: TranscribeClient,
  private val voice: VoiceSource,
  private val finisher: Finalizer,
  private val progress: ProgressTracker,
  private val log: EventLog,
  private val diagnostics: DiagnosticsReporter,
  private val accounts: AccountStore,
) {

  /** The recorder's state. */
  val recorderState = recorder.state

  /** Live-transcription chunk events. */
  private val _ktEvents = MutableSharedFlow<KtChunkEvent>(extraBufferCapacity = 1)
  val ktEvents = _ktEvents.asSharedFlow()

  companion object {

    /** Chunk-upload HTTP statuses, grouped for the upload handler. */
    val DROP_CHUNK_STATUSES: Set<Int> = setOf(400, 413)
    val SESSION_GONE_STATUSES: Set<Int> = setOf(401, 404, 409)

    /**
     * STOP-DRAIN deadline — how long stop waits for in-flight chunk uploads, and for the
     * live session id, before handing the whole recording on.
     */
    private val KT_STOP_DRAIN_TIMEOUT = 20_000L

    /** "<prefix> · <date, time>" in the device locale. */
    fun timestampedTitle(prefix: String): String =
      prefix + " \u00b7 " + SimpleDateFormat("MMM d, h:mm a", Locale.getDefault()).format(Date())

    fun uploadConstraints(): Constraints =
      Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
  }

  private val lock = Any()

  // ── Live-transcription state (one session at a time) ───────────────────────────────
  @Volatile private var recording = false
  @Volatile private var currentSession: UploadSession? = null
  @Volatile private var sessionId: String? = null
  @Volatile private var title = ""

  /** True when the last stop discarded a recording shorter than a second. */
  @Volatile var discarded = false
    private set

  private val chunks = java.util.ArrayList<AudioChunk>()
  private val postedChunks = java.util.ArrayList<AudioChunk>()

  /** Uploads begun but not yet settled. Stop-drain waits on this. */
  private val inFlight = AtomicInteger(0)

  /** The recording's own scope (IO + SupervisorJob). */
  private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

  /** Waits (in 500ms steps, up to the drain deadline) for chunk uploads to settle. */
  private suspend fun awaitUploadsDrained() {
    // At most 20_000 / 500 = 40 steps; uploads still running after that are not waited for.
    var waited = 0
    while (inFlight.get() > 0 && waited < KT_STOP_DRAIN_TIMEOUT) {
      delay(500L)
      waited += 500
    }
    // Runs after the chunk wait, whether or not uploads settled in time.
    voice.awaitIdle(2000L)
  }

  /**
   * Transcodes the WAV next to itself as .m4a and attaches it to the session. The WAV is
   * deleted once the m4a is stored; on failure the m4a is deleted instead.
   */
  private suspend fun transcodeAndAttach(sessionId: String, wav: File, durationSec: Int) {
    val m4a = File(wav.parentFile, wav.nameWithoutExtension + ".m4a")
    val encoded = runCatching {
      // An unreadable format returns from the whole method and leaves the WAV untouched.
      val format = transcoder.readFormat(wav) ?: return
      transcoder.encodeM4a(wav, format, m4a)
      if (m4a.exists() && m4a.length() > 0L) m4a else null
    }.getOrElse {
      m4a.delete()
      null
    } ?: return

    runCatching {
      sessionRepo.saveAudio(sessionId, encoded.absolutePath, "audio/mp4", durationSec, encoded.length())
      // The WAV is removed only after saveAudio succeeds; if saving fails, only the m4a is
      // deleted.
      wav.delete()
    }.onFailure { encoded.delete() }
  }

  /** Queues a session-creating worker followed by the upload worker for a local file. */
  fun enqueueImport(path: String, mime: String, title: String? = null, source: String = "MOBILE") {
    val resolvedTitle = title ?: timestampedTitle("Imported audio")
    val sessionWork = OneTimeWorkRequestBuilder<CaptureSessionWorker>()
      .setInputData(
        workDataOf(
          "path" to path,
          "title" to resolvedTitle,
          "duration" to 0,
          "mime" to mime,
          "source" to source,
        )
      )
      .setConstraints(uploadConstraints())
      .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.SECONDS)
      .build()
    val uploadWork = OneTimeWorkRequestBuilder<CaptureUploadWorker>()
      .setConstraints(uploadConstraints())
      .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.SECONDS)
      .build()
    WorkManager.getInstance(context)
      .beginUniqueWork("capture-upload:$path", ExistingWorkPolicy.KEEP, sessionWork)
      .then(uploadWork)
      .enqueue()
  }

  /** Abandons the current recording and its live session. */
  fun cancelKt() {
    // Detaching the sink first stops new chunks from posting to the session being torn down.
    recorder.sink = null
    RecordingService.stop(context)
    val id = sessionId
    val session = currentSession
    recording = false
    synchronized(lock) {
      // Marking the session closed under the lock keeps a late upload from treating it as current.
      session?.closed = true
      sessionId = null
      currentSession = null
      chunks.clear()
      postedChunks.clear()
    }
    // The recorder is stopped and the server session is deleted in the background; a failed delete
    // is ignored.
    scope.launch {
      recorder.stop()?.delete()
      if (id != null) runCatching { api.deleteSession(id) }
    }
  }

  /** Pauses a live recording and updates the recording notification. */
  fun pauseKt() {
    recorder.pause()
    log.append("pause at ${recorder.elapsedMs()}ms")
    RecordingService.updateNotification(context, paused = true)
  }

  private fun uploadChunk(session: UploadSession?, title: String, chunk: AudioChunk) {
    // Chunks for a blocked session are dropped before inFlight is counted, so the drain never
    // waits on them.
    if (session != null && session.blocked) return
    // Counted before the coroutine starts and released in finally, so a failing post can never
    // leave the drain waiting for the full deadline.
    inFlight.incrementAndGet()
    scope.launch {
      try {
        poster.postChunk(session, title, chunk)
      } finally {
        inFlight.decrementAndGet()
      }
    }
  }

  fun resumeKt() {
    recorder.resume()
    log.append("resume at ${recorder.elapsedMs()}ms")
    RecordingService.updateNotification(context, paused = false)
  }

  /** Start recording AND live-chunk the audio to the backend for streaming transcription.
   *  Only one session at a time — no live-start while one is recording. Returns false when
   *  nothing was started. */
  fun startKt(): Boolean {
    // Checks both the flag and the recorder phase, so a recorder that is still finishing a
    // previous stop also refuses to start.
    if (recording || recorder.state.value.phase != RecorderPhase.Idle) return false
    recording = true
    val session = UploadSession()
    synchronized(lock) {
      sessionId = null
      chunks.clear()
      postedChunks.clear()
      currentSession = session
    }
    title = timestampedTitle("Recording")

    // Wire the recorder's chunks to this session.
    recorder.sink = { chunk -> uploadChunk(session, title, chunk) }

    if (recorder.start()) {
      scope.launch {
        val id = runCatching { api.createLiveSession(title) }.getOrNull()
        synchronized(lock) {
          // Only the session that is still current takes the id; a create call that finishes after
          // cancel or a new start leaves sessionId alone.
          if (currentSession === session) sessionId = id
        }
        // Completed even when creation failed (null), so stop's await never hangs on a failed
        // create.
        session.created.complete(id)
      }

      log.append("start: recording")
      // Keep the process in the foreground so the OS doesn't throttle/kill the recording.
      RecordingService.start(context)
      scope.launch { progress.track(session) }
      return true
    }

    // Mic unavailable: clear the chunk sink and report a clean no-op.
    recorder.sink = null
    recording = false
    // Completes the created result with null so nothing waits on a session that never started.
    session.created.complete(null)
    log.append("start: mic could not be opened")
    return false
  }

  /**
   * Stop: seal the recording. Under a second it is discarded; without a live session it is
   * queued as an import upload (unless the session was blocked); otherwise it is attached to
   * the session and the rest (drain, transcode, finish) runs in the background scope.
   * Returns the live session id, or null.
   */
  suspend fun stopKt(): String? {
    if (!recording) return null
    recording = false
    val session = currentSession
    val durationMs = recorder.elapsedMs()
    // Rounds down to whole seconds but never reports 0, so 1999ms gives 1 and 61500ms gives 61.
    val durationSec = max(1, (durationMs / 1000).toInt())
    // chunkIndex holds the last emitted index, so adding one gives the count; with no session or
    // no chunks, -1 + 1 = 0.
    val emitted = (session?.chunkIndex?.get() ?: -1) + 1
    val posted = session?.posted?.size ?: 0
    log.append("stop: ${durationMs}ms, chunks emitted=$emitted, posted=$posted")

    RecordingService.showFinishing(context)

    // recorder.stop() runs on IO; its file may be null, and each branch below handles that.
    val file = withContext(Dispatchers.IO) { recorder.stop() }
    recorder.sink = null
    discarded = false

    // Under a second nothing is kept: the file is deleted and any live session is removed on the
    // server.
    if (durationMs < 1000L) {
      discarded = true
      val id = synchronized(lock) {
        val current = sessionId
        session?.closed = true
        sessionId = null
        currentSession = null
        chunks.clear()
        postedChunks.clear()
        current
      }
      file?.delete()
      log.append("stop: nothing recorded \u2192 discarded " + (id ?: "(session not created yet)"))
      if (id != null) {
        scope.launch { runCatching { api.deleteSession(id) } }
      }
      RecordingService.stop(context)
      // Posted to the main looper so observers can read the discarded flag for this stop before it
      // resets.
      Handler(Looper.getMainLooper()).post { discarded = false }
      return null
    }

    // Reads the id once; if the create call has not finished yet, waits on the session's created
    // result for up to the drain deadline, so stop can still hand the file to the live session.
    var id = sessionId
    if (id == null) {
      id = if (session == null) {
        null
      } else {
        withTimeoutOrNull(KT_STOP_DRAIN_TIMEOUT) { session.created.await() }
      }
    }

    if (id == null) {
      val blocked = session != null && session.blocked
      synchronized(lock) {
        session?.closed = true
        sessionId = null
        currentSession = null
        chunks.clear()
        postedChunks.clear()
      }
      // A blocked session means chunk uploads were refused, so the file stays on the device
      // instead of being queued again.
      val queued = file != null && !blocked
      if (queued) enqueueImport(file!!.absolutePath, "audio/wav", title)
      log.append("stop: no live session \u2192 " + (if (queued) "import upload queued" else "kept locally"))
      RecordingService.stop(context)
      return null
    }

    // Clears the shared state before the background work, so a new startKt can begin while this
    // session finishes.
    synchronized(lock) {
      sessionId = null
      currentSession = null
    }
    if (file != null) {
      runCatching {
        // The WAV is stored first so the session has audio even if transcoding fails later; the
        // m4a replaces it on success.
        sessionRepo.saveAudio(id, file.absolutePath, "audio/wav", durationSec, file.length())
      }
    }
    val liveId = id
    // Draining, transcoding and finishing run after stop returns, so the caller gets the live id
    // without waiting on uploads.
    scope.launch {
      awaitUploadsDrained()
      if (file != null) transcodeAndAttach(liveId, file, durationSec)
      finisher.finish(liveId, session)
    }
    return liveId
  }
}
