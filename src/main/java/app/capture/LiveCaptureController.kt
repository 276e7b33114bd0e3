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
import app.billing.BillingRepository
import app.chat.DoppioApiService
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.voice.VoiceSource
import com.ralmeren.core.capture.CaptureSessionWorker
import com.ralmeren.core.capture.CaptureUploadWorker
import com.ralmeren.core.capture.RecordingService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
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
@Singleton
class LiveCaptureController @Inject constructor(
  @ApplicationContext val context: Context,
  val recorder: LiveRecorder,
  val api: DoppioApiService,
  val json: Json,
  httpClient: OkHttpClient,
  val sessionRepo: SessionRepository,
  val spaces: SpaceRepository,
  private val transcoder: AudioTranscoder,
  val poster: TranscribeClient,
  val voice: VoiceSource,
  val finalizer: Finalizer,
  val progressTracker: ProgressTracker,
  val log: EventLog,
  val diagnostics: DiagnosticsReporter,
  val billing: Provider<BillingRepository>,
) {

  /** The recorder's state. */
  val recorderState = recorder.state

  /** The session being captured (none while idle), read again on each change of the recorder's state. */
  val sessions: Flow<List<RecordingSession>> = recorderState.map {
    val id = sessionId ?: return@map emptyList()
    listOf(RecordingSession(id, title, recording, listOfNotNull(recorder.tempFile?.let { f -> RecordingFile(f.path) })))
  }
  val state = recorder.state

  /** Quota stops: refused at start, refused mid-recording, or the server's cap reached. */
  val stateEvents = MutableSharedFlow<QuotaEvent>(extraBufferCapacity = 4)
  val progress = stateEvents.asSharedFlow()

  companion object {

    /** Chunk-upload HTTP statuses, grouped for the upload handler. */
    val rejectedStatusCodes: Set<Int> = setOf(400, 413)
    val unauthorizedStatusCodes: Set<Int> = setOf(401, 404, 409)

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

  val lock = Any()

  // ── Live-transcription state (one session at a time) ───────────────────────────────
  @Volatile var recording = false
  @Volatile var running = false
  @Volatile var currentSession: UploadSession? = null
  @Volatile var sessionId: String? = null
  @Volatile var title = ""

  /** True when the last stop discarded a recording shorter than a second. */
  @Volatile var wasDiscarded = false
    private set

  /** Chunks made before the live session id is known (at most 40). */
  val chunks = java.util.ArrayList<AudioChunk>()
  /** Chunks whose upload did not go through; re-posted every 10 s while recording. */
  val postedChunks = java.util.ArrayList<AudioChunk>()

  /** Uploads begun but not yet settled. Stop-drain waits on this. */
  val inFlight = AtomicInteger(0)

  /** The recording's own scope (IO + SupervisorJob). */
  val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

  /** Waits (in 500ms steps, up to the drain deadline) for chunk uploads to settle. */
  suspend fun awaitChunkPosts() {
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
  suspend fun transcodeAndRegister(sessionId: String, wav: File, durationSec: Int) {
    val m4a = File(wav.parentFile, wav.nameWithoutExtension + ".m4a")
    val encoded = runCatching {
      // An unreadable format returns from the whole method and leaves the WAV untouched.
      val format = transcoder.readWavInfo(wav) ?: return
      transcoder.encodeWavToAac(wav, format, m4a)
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
  fun enqueueUpload(path: String, mime: String, title: String? = null, source: String = "MOBILE") {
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
  fun cancel() {
    // Detaching the sink first stops new chunks from posting to the session being torn down.
    recorder.sink = null
    RecordingService.stop(context)
    val id = sessionId
    val session = currentSession
    recording = false
    running = false
    synchronized(lock) {
      // Marking the session closed under the lock keeps a late upload from treating it as current.
      session?.closed = true
      sessionId = null
      currentSession = null
      chunks.clear()
      postedChunks.clear()
    }
    // The recorder is released and the server session deleted in the background.
    scope.launch { SessionFetchJob(this@LiveCaptureController, id).run() }
  }

  /** Drops the recorder's recording (after a quota refusal at start). */
  fun release() = cancel()

  /** Pauses a live recording and updates the recording notification. */
  fun pause() {
    recorder.pause()
    log.append("pause at ${recorder.elapsedMs()}ms")
    RecordingService.updateNotification(context, paused = true)
  }

  /** Posts [chunk] to the live session [sid]; counted in [inFlight] until it settles. */
  fun postChunk(session: UploadSession?, sid: String, chunk: AudioChunk) {
    // Chunks for a session over its quota are dropped before inFlight is counted, so the drain
    // never waits on them.
    if (session != null && session.quotaExceeded) return
    inFlight.incrementAndGet()
    scope.launch { ChunkUploadJob(this@LiveCaptureController, sid, chunk, session).run() }
  }

  fun uploadChunk(session: UploadSession?, sid: String, chunk: AudioChunk) = postChunk(session, sid, chunk)

  fun resume() {
    recorder.resume()
    log.append("resume at ${recorder.elapsedMs()}ms")
    RecordingService.updateNotification(context, paused = false)
  }

  /** Stops the recording for the server's cap once [ms] have been recorded. */
  suspend fun scheduleStop(session: UploadSession, ms: Long) {
    watchCap(this, session, ms * 32)
  }

  /** Start recording AND live-chunk the audio to the backend for streaming transcription.
   *  Only one session at a time — no live-start while one is recording. Returns false when
   *  nothing was started. */
  fun start(): Boolean {
    // Checks both the flag and the recorder phase, so a recorder that is still finishing a
    // previous stop also refuses to start.
    if (recording || recorder.state.value.phase != RecorderPhase.Idle) return false
    recording = true
    val session = UploadSession()
    session.store = ChunkStore(session, this)
    synchronized(lock) {
      sessionId = null
      chunks.clear()
      postedChunks.clear()
      currentSession = session
    }
    title = timestampedTitle("Recording")

    // Wire the recorder's chunks to this session: buffered until the session id is known.
    recorder.sink = { index, startMs, wav -> onChunk(session, AudioChunk(index, startMs, wav)) }

    if (recorder.start()) {
      running = true
      scope.launch { SessionStartHandler(session, this@LiveCaptureController)(this) }
      scope.launch { QueueDrainJob(session, this@LiveCaptureController).run() }
      log.append("start: recording")
      // Keep the process in the foreground so the OS doesn't throttle/kill the recording.
      RecordingService.start(context)
      return true
    }

    // Mic unavailable: clear the chunk sink and report a clean no-op.
    recorder.sink = null
    recording = false
    // Completes the job with null so nothing waits on a session that never started.
    session.job.complete(null)
    log.append("start: mic could not be opened")
    return false
  }

  /** A chunk from the recorder: posted when the live session is known, else buffered (up to 40). */
  private fun onChunk(session: UploadSession, chunk: AudioChunk) {
    session.lastIndex.accumulateAndGet(chunk.index, ::maxOf)
    val sid = synchronized(lock) {
      val current = sessionId
      if (current == null && !session.closed && chunks.size < 40) chunks += chunk
      current
    }
    if (sid != null) postChunk(session, sid, chunk)
  }

  /**
   * Stop: seal the recording. Under a second it is discarded; without a live session it is
   * queued as an import upload (unless the session hit its quota); otherwise the rest (post
   * the remaining chunks, finalize, transcode) runs in the background scope.
   * Returns the live session id, or null.
   */
  suspend fun stop(): String? {
    if (!recording) return null
    recording = false
    running = false
    val session = currentSession
    val durationMs = recorder.elapsedMs()
    // Rounds down to whole seconds but never reports 0, so 1999ms gives 1 and 61500ms gives 61.
    val durationSec = max(1, (durationMs / 1000).toInt())
    val emitted = (session?.lastIndex?.get() ?: -1) + 1
    val posted = session?.uploadedChunks?.size ?: 0
    log.append("stop: ${durationMs}ms, chunks emitted=$emitted, posted=$posted")

    RecordingService.showFinishing(context)

    // recorder.stop() runs on IO; its file may be null, and each branch below handles that.
    val file = withContext(Dispatchers.IO) { recorder.stop() }
    recorder.sink = null
    wasDiscarded = false

    // Under a second nothing is kept: the file is deleted and any live session is removed on the
    // server.
    if (durationMs < 1000L) {
      wasDiscarded = true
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
        scope.launch { runCatching { sessionRepo.deleteSession(id) } }
      }
      RecordingService.stop(context)
      // Posted to the main looper so observers can read the discarded flag for this stop before it
      // resets.
      Handler(Looper.getMainLooper()).post { wasDiscarded = false }
      return null
    }

    // If the start call has not finished yet, waits on the session's job for up to the drain
    // deadline, so stop can still hand the file to the live session.
    session?.stopped = true
    var id = sessionId
    if (id == null && session != null) {
      id = withTimeoutOrNull(KT_STOP_DRAIN_TIMEOUT) { session.job.await() }
    }

    if (id == null) {
      val blocked = session != null && session.quotaExceeded
      synchronized(lock) {
        session?.closed = true
        sessionId = null
        currentSession = null
        chunks.clear()
        postedChunks.clear()
      }
      // A session over its quota keeps the file on the device instead of queueing it again.
      val queued = file != null && !blocked
      if (queued) enqueueUpload(file!!.absolutePath, "audio/wav", title)
      log.append("stop: no live session \u2192 " + (if (queued) "import upload queued" else "kept locally"))
      RecordingService.stop(context)
      return null
    }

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
    // Posting the rest, finalizing and transcoding run after stop returns, so the caller gets the
    // live id without waiting on uploads.
    scope.launch { RecordingSessionRunner(session, this@LiveCaptureController, liveId, file, durationSec)(this) }
    return liveId
  }
}
