/*
 * Runs VoicePackWorker through WorkManager over a part file of a chosen length, and reads where
 * its download began from VoiceStore.lastRangeStart. The served file fails the checksum, so every
 * run ends FAILED with a message, and the part file must be gone afterwards. installOver creates
 * the directory and the part file, enqueues the job and polls its WorkInfo while idling the main
 * looper, then returns the output message. The test first calls StandIns.start and
 * runStartupInitializers before any job runs.
 */
package app.speakers

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.voice.VoicePackStore
import com.ralmeren.core.voice.VoicePackWorker
import com.ralmeren.runStartupInitializers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StandIns
import stubs.VoiceStore

/** The voice pack's install: where a download resumes, and the checksum that the stand-in's file fails. */
@RunWith(RobolectricTestRunner::class)
class VoicePackInstallTest {
    private val store = VoicePackStore(ApplicationProvider.getApplicationContext())

    /** Runs the "voice-pack" job over a part file of [partBytes] bytes; returns its failure message. */
    private fun installOver(partBytes: Long): String? {
        store.directory().mkdirs()
        // setLength makes the part file exactly partBytes long without writing any data.
        java.io.RandomAccessFile(store.partFile(), "rw").use { it.setLength(partBytes) }
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        val request = OneTimeWorkRequest.from(VoicePackWorker::class.java)
        // REPLACE under the unique name voice-pack replaces any earlier run, so each call runs its
        // own request.
        work.enqueueUniqueWork("voice-pack", ExistingWorkPolicy.REPLACE, request)
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            // get() blocks until the info is available; the null check covers a request that is
            // not found.
            val info = work.getWorkInfoById(request.id).get()
            if (info != null && info.state.isFinished) {
                // Any finished state other than FAILED fails the test here.
                assertEquals(WorkInfo.State.FAILED, info.state)
                return info.outputData.getString("message")
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // If the job does not finish within 60 s, the test ends with this error.
        throw AssertionError("the job did not end")
    }

    @Test
    fun resumesAPartialFileRestartsAnOversizedOneAndDiscardsWhatFailsTheChecksum() {
        StandIns.start()
        runStartupInitializers()
        // A partial download goes on from where it stopped.
        assertEquals("Voice pack failed its checksum", installOver(1000))
        // 1000 bytes were already present, so the request's range started at byte 1000.
        assertEquals(1000L, VoiceStore.lastRangeStart)
        assertFalse(store.partFile().exists())
        // A file longer than the pack starts over from zero.
        assertEquals("Voice pack failed its checksum", installOver(VoicePackStore.SIZE + 1))
        assertEquals(0L, VoiceStore.lastRangeStart)
        // After the checksum failure, neither the part file nor an installed pack is left.
        assertFalse(store.partFile().exists() || store.isInstalled())
    }
}
