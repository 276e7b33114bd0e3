/*
 * Stages two interrupted recordings after the app's first start, then creates MainActivity again
 * and waits for its recovery pass. A saved but unfinalized live session must be finalized from its
 * registered WAV. An unregistered rec- file with an empty header must give way to a recovered-
 * file with a correct header, queued as an import. The queued finalize is run by hand through
 * runWorker, since it would not run here on its own.
 */
package capture

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.capture.LiveRecorder
import com.ralmeren.AppRunner
import com.ralmeren.DoppioApp
import com.ralmeren.MainActivity
import com.ralmeren.core.capture.CaptureSessionWorker
import com.ralmeren.core.capture.FinalizeWorker
import com.ralmeren.feature.widget.RecordWidgetActivity
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.Libraries
import stubs.StandIns

/**
 * Recovery at the program's start (MainActivity): a recording whose process ended while it was being saved (its
 * live session still RECORDING, its WAV registered) is re-posted and finalized, and a recording
 * cut off mid-capture (an unregistered `rec-*.wav` whose header was never rewritten) gets its
 * header patched and is queued as an import.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingRecoveryTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Byte i belongs to sample i / 2: even bytes hold its low byte and odd bytes its high byte.
     */
    private fun tone(bytes: Int) = ByteArray(bytes) { i -> (8000 * sin((i / 2) / 10.0)).toInt().shr(if (i % 2 == 0) 0 else 8).toByte() }

    @Test
    fun interruptedRecordingsAreRecoveredAtStart() {
        val email = "recovery-${UUID.randomUUID()}@example.com"
        val library = Libraries.of(StandIns.start().accounts.create(email, "secret-pass"))
        val runner = AppRunner(compose).start(Intent(), email, "secret-pass")
        // This start's own recovery pass runs in the background, and late under load: the
        // interrupted recording is staged once that pass is over, or it could find the live
        // session before its audio is registered and delete it as empty, leaving nothing for the
        // start below to recover.
        runBlocking { withTimeout(60_000) { runner.activity.recovery.join() } }
        val app = ApplicationProvider.getApplicationContext<DoppioApp>()
        // The controller is used only for its session repository, to register the saved recording.
        val controller = Robolectric.buildActivity(RecordWidgetActivity::class.java).create().get().session
        val dir = File(app.filesDir, "recordings")

        // Stopped, saved, but not finalized: one full chunk and two seconds.
        val live = library.add("Live", "MOBILE", "RECORDING", null)
        // The 1,440,000 bytes make one full chunk and the 64,000 bytes two more seconds, so
        // re-posting yields chunks 0 and 1.
        val pcm = tone(1_440_000 + 64_000)
        val saved = File(dir, "rec-1.wav").apply { writeBytes(LiveRecorder.wavHeader(pcm.size) + pcm) }
        runBlocking {
            controller.sessionRepo.createSession(live.id, live.title)
            // Registers the WAV with a duration of 47, which the finalized session must report.
            controller.sessionRepo.saveAudio(live.id, saved.path, "audio/wav", 47, saved.length())
        }
        // Cut off two minutes ago while capturing: the header still says no data.
        val startedAt = System.currentTimeMillis() - 120_000
        // Named after its start time and dated to it, the file looks like a capture cut off two
        // minutes ago.
        val cut = File(dir, "rec-$startedAt.wav").apply {
            writeBytes(LiveRecorder.wavHeader(0) + tone(64_000))
            setLastModified(startedAt)
        }

        // The program starts again; its recovery pass is waited for.
        val restarted = Robolectric.buildActivity(MainActivity::class.java).create().get()
        runBlocking { withTimeout(60_000) { restarted.recovery.join() } }

        val recovered = File(dir, "recovered-$startedAt.wav")
        val work = WorkManager.getInstance(app)
        assertTrue(recovered.exists())
        // WorkManager holds its network-bound work under Robolectric: the queued finalize runs as
        // WorkManager would run it, with its input.
        val finalize = work.getWorkInfosForUniqueWork("finalize-live:${live.id}").get().single()
        // The queued work's input is read from WorkManager's database, off the main thread.
        val input = runBlocking(Dispatchers.IO) { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(finalize.id.toString())!!.input }
        assertEquals(ListenableWorker.Result.success(), runWorker(FinalizeWorker::class.java.name, input))
        assertEquals("READY", live.status)
        assertEquals(listOf(0, 1), live.transcript.map { it["idx"].toString().toInt() })
        assertEquals(47, live.durationSec)
        assertFalse(cut.exists())
        val header = ByteBuffer.wrap(recovered.readBytes(), 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        // In the standard 44-byte WAV header, bytes 4 to 7 hold 36 plus the data size, which is
        // 64,036. Bytes 40 to 43 hold the data size, 64,000.
        assertEquals(64_036, header.getInt(4))
        assertEquals(64_000, header.getInt(40))
        // WorkManager tags each request with its worker's class name, so this counts the import's
        // first worker under the recovered file's unique name.
        assertEquals(1, work.getWorkInfosForUniqueWork("capture-upload:${recovered.path}").get().count { it.tags.contains(CaptureSessionWorker::class.java.name) })
    }
}
