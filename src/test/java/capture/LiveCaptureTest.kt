package capture

import android.content.Intent
import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.capture.AudioChunk
import app.capture.ChunkUploadJob
import app.capture.LiveCaptureController
import app.capture.LiveRecorder
import app.capture.QuotaEvent
import app.capture.RecorderPhase
import app.capture.StopReason
import app.capture.UploadSession
import com.ralmeren.AppRunner
import com.ralmeren.feature.widget.RecordWidgetActivity
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import stubs.Libraries
import stubs.Library
import stubs.StandIns
import stubs.StoredSession

/**
 * Live capture from the program's start: the app's own LiveCaptureController (as Hilt builds it)
 * records from Robolectric's microphone, posts a WAV chunk every 45 s of audio to the live session
 * of the backend stand-in, and on stop posts the rest and finalizes the session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the recording panel's buttons sit low
class LiveCaptureTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun clearMicrophone() = ShadowAudioRecord.clearSource()

    /** A microphone that yields [bytes] of a tone, then nothing more (more can be added to what it returns). */
    private fun microphone(bytes: Long): AtomicLong {
        // The counter is returned to the caller, so setting or adding to it lets more audio out
        // later, as the quota test does.
        val left = AtomicLong(bytes)
        // The sample counter runs on across reads, so the tone stays continuous between buffers.
        var sample = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                val n = minOf(sizeInBytes.toLong(), left.get()).toInt()
                // With nothing left, each read sleeps briefly and returns 0, so the recorder keeps
                // waiting without a busy loop.
                if (n <= 0) {
                    Thread.sleep(20)
                    return 0
                }
                for (i in 0 until n / 2) {
                    val v = (8000 * sin(sample++ / 10.0)).toInt()
                    audioData[offsetInBytes + 2 * i] = v.toByte()
                    // Samples are 16-bit little-endian: low byte, then high byte.
                    audioData[offsetInBytes + 2 * i + 1] = (v shr 8).toByte()
                }
                left.addAndGet(-n.toLong())
                return n
            }
        })
        return left
    }

    private fun signedIn(): Pair<LiveCaptureController, stubs.Library> {
        val email = "capture-${UUID.randomUUID()}@example.com"
        val account = StandIns.start().accounts.create(email, "secret-pass")
        AppRunner(compose).start(Intent(), email, "secret-pass")
        // Only create() is run, because the activity's controller is all that is needed.
        val controller = Robolectric.buildActivity(RecordWidgetActivity::class.java).create().get().session
        return controller to Libraries.of(account)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls every 50 ms for up to 20 s and names what it waited for in the failure.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    @Test
    fun recordPauseResumeStopPostsChunksAndFinalizes() {
        // Two 45 s chunks and one more second.
        microphone(2 * 1_440_000L + 32_000L)
        val (controller, library) = signedIn()

        assertTrue(controller.start())
        waitFor("the live session") { library.sessions.any { it.status == "RECORDING" } }
        val session: StoredSession = library.sessions.single()
        // Both full chunks are posted while the recording is still running.
        waitFor("two chunks") { session.transcript.size == 2 }
        controller.pause()
        assertEquals(RecorderPhase.Paused, controller.recorderState.value.phase)
        controller.resume()
        assertEquals(RecorderPhase.Recording, controller.recorderState.value.phase)

        // stop() posts the last second as chunk 2, finalizes, and returns the live session's id.
        val id = runBlocking { controller.stop() }
        assertEquals(session.id, id)
        waitFor("finalize") { session.status == "READY" }
        assertEquals(91, session.durationSec)
        assertEquals(listOf(0, 1, 2), session.transcript.map { it["idx"].toString().toInt() })
        assertEquals(RecorderPhase.Idle, controller.recorderState.value.phase)
        // After finalizing, the WAV is transcoded to .m4a, which replaces it as the session's audio
        // (Robolectric's MediaCodec shadow passes the samples through instead of encoding AAC).
        val recordings = File(controller.context.filesDir, "recordings")
        // The transcode runs after finalizing, so the test waits both for an .m4a to appear and
        // for the .wav to be gone.
        waitFor("the m4a") { recordings.list().orEmpty().let { names -> names.any { it.endsWith(".m4a") } && names.none { it.endsWith(".wav") } } }
    }

    /** A new account opens the capture screen and starts recording there; returns once the live session is on the stand-in. */
    private fun startOnTheCaptureScreen(prefix: String): Pair<AppRunner, Library> {
        val email = "$prefix-${UUID.randomUUID()}@example.com"
        val library = Libraries.of(StandIns.start().accounts.create(email, "secret-pass"))
        // The capture screen asks for notifications before the microphone (Android 13+).
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "capture"), email, "secret-pass")
        app.waitForText("Tap to start recording")
        compose.recordButton().performClick()
        app.waitForText("Recording continues when the screen is off.")
        waitFor("the live session") { library.sessions.any { it.status == "RECORDING" } }
        return app to library
    }

    @Test
    fun recordFromTheCaptureScreen() {
        microphone(3 * 32_000L)
        val (app, library) = startOnTheCaptureScreen("screen")
        // Lets some of the three seconds be captured, so stop has audio to post.
        Thread.sleep(1_500)
        compose.stopButton().performClick()

        // Stop (on the main thread's view model scope) opens the session's screen; the stand-in
        // finalizes it with the recorded audio.
        val session = library.sessions.single()
        waitFor("finalize") {
            // Stop's work runs on the main looper, which Robolectric only advances when idled, so
            // each poll idles it.
            shadowOf(Looper.getMainLooper()).idle()
            session.status == "READY"
        }
        app.waitForText(session.title)
        // At most three seconds were recorded, well under 45, so everything is in the single chunk
        // with index 0.
        assertEquals(listOf(0), session.transcript.map { it["idx"].toString().toInt() })
    }

    @Test
    fun quotaStopWhileRecording() {
        // Starts with no audio, so the session goes live without any chunk posted.
        val mic = microphone(0)
        val (app, library) = startOnTheCaptureScreen("quota")

        // The month's minutes run out while recording: the next chunk is refused (402), and the
        // capture screen stops and submits the recording and says why.
        library.add("Earlier", "MOBILE", "READY", 3_600)
        mic.set(1_440_000L)
        app.waitUntil(20_000) { ShadowToast.getTextOfLatestToast() != null }
        val toast = ShadowToast.getTextOfLatestToast()
        assertEquals("Recording stopped: You have used this month's minutes", toast)
        app.waitUntil { "Recording continues when the screen is off." !in app.screenText() }
    }

    @Test
    fun chunkUploadRules() {
        microphone(0)
        val (controller, library) = signedIn()
        val live = library.add("Live", "MOBILE", "RECORDING", null)
        val wav = LiveRecorder.wavHeader(32_000) + ByteArray(32_000)
        // Counts the job as in flight before running it, so the check further down can confirm
        // that the job's own decrement brings the count back to 0.
        fun post(sid: String, chunk: AudioChunk, session: UploadSession) = runBlocking {
            controller.inFlight.incrementAndGet()
            ChunkUploadJob(controller, sid, chunk, session).run()
        }
        // One upload state serves all the posts, so taken chunks and the quota flag build up
        // across them.
        val session = UploadSession()

        // Taken: counted once.
        post(live.id, AudioChunk(0, 0, wav), session)
        assertEquals(setOf(0), session.uploadedChunks)
        // A chunk that is not a WAV file (400) is dropped.
        post(live.id, AudioChunk(1, 1_000, ByteArray(10)), session)
        // A session the server no longer records (409) keeps the chunk for a later pass.
        val gone = library.add("Gone", "MOBILE", "READY", 10)
        post(gone.id, AudioChunk(2, 2_000, wav), session)
        // Of the three chunks, only the 409 one is kept. The taken chunk and the 400 chunk are
        // not.
        assertEquals(listOf(2), controller.postedChunks.map { it.index })
        assertEquals(0, controller.inFlight.get())

        // A used-up month (402) is a quota event, once, and the chunk is not kept.
        library.add("Earlier", "MOBILE", "READY", 3_600)
        // The collector is started on another thread and given 100 ms to subscribe before the
        // posts, so the event is not emitted before anyone is listening.
        val event = runBlocking {
            val first = async(Dispatchers.Default) {
                withTimeout(10_000) { controller.stateEvents.first() }
            }
            Thread.sleep(100)
            post(live.id, AudioChunk(3, 3_000, wav), session)
            // This is a second refused chunk, and first() takes only the first event.
            post(live.id, AudioChunk(4, 4_000, wav), session)
            first.await()
        }
        // The message is taken from the event itself, so this checks the event type and the stop
        // reason.
        assertEquals(QuotaEvent(StopReason.MidRecording, event.message), event)
        assertNotNull(event.message)
        assertTrue(session.quotaExceeded)
        // Neither refused chunk joins the kept ones.
        assertEquals(listOf(2), controller.postedChunks.map { it.index })
        controller.postedChunks.clear()
    }
}
