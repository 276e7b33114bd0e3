/*
 * Tests the file-import path of capture. One test runs the two import workers in turn, feeding the
 * first one's output to the second, and checks upload, ingest, polling, the result notification
 * and its tap. Another checks FinalizeWorker's retry and give-up against a signed-out backend. A
 * third picks a file on the capture screen and checks the copy and the queued work. runWorker,
 * shared with other tests in the package, builds each worker from the application's own
 * WorkManager configuration and calls doWork directly, with no scheduling or constraints.
 */
package capture

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.capture.LiveRecorder
import com.ralmeren.AppRunner
import com.ralmeren.DoppioApp
import com.ralmeren.MainActivity
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.Libraries
import stubs.SignedUploads
import stubs.StandIns

/**
 * Importing a file: the two chained capture workers, built by the application's WorkManager
 * configuration (its worker factory), take an upload slot, upload the file to the signed URL,
 * start ingest and poll the session until the stand-in reports it READY.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureImportTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun run(name: String, input: Data, attempt: Int = 0) = runWorker(name, input, attempt)

    @Test
    fun importAFileUploadsIngestsAndPollsItReady() {
        val email = "import-${UUID.randomUUID()}@example.com"
        val library = Libraries.of(StandIns.start().accounts.create(email, "secret-pass"))
        val runner = AppRunner(compose).start(Intent(), email, "secret-pass")
        val app = ApplicationProvider.getApplicationContext<DoppioApp>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Two seconds of a tone at 16 kHz mono.
        val pcm = ByteArray(64_000) { i -> (if (i % 2 == 0) (8000 * sin(i / 20.0)).toInt() else (8000 * sin((i - 1) / 20.0)).toInt() shr 8).toByte() }
        val file = File(app.filesDir, "import-1.wav").apply { writeBytes(LiveRecorder.wavHeader(pcm.size) + pcm) }
        // The duration given is 0, so the 2 seconds asserted later do not come from this input.
        val input = workDataOf("path" to file.path, "title" to "Interview", "duration" to 0, "mime" to "audio/wav", "source" to "MOBILE")

        val slot = run("com.ralmeren.core.capture.CaptureSessionWorker", input)
        // Only the result's class is compared, since this success carries output data and would
        // not equal a bare success.
        assertEquals(ListenableWorker.Result.Success::class, slot::class)
        val session = library.session(slot.outputData.getString("sessionId"))
        assertEquals("UPLOADING", session.status)

        // The first worker's output data is the second one's input, as in the chained work.
        assertEquals(ListenableWorker.Result.success(), run("com.ralmeren.core.capture.CaptureUploadWorker", slot.outputData))
        assertArrayEquals(file.readBytes(), SignedUploads.files["recordings/${session.id}"])
        assertEquals("READY", session.status)
        assertEquals(2, session.durationSec)
        // Each transcript entry's text prints with quotes around it, so they are trimmed before
        // comparing.
        assertEquals(listOf("(speech)"), session.transcript.map { it["text"].toString().trim('"') })
        // The result is notified on the "capture" channel; a tap opens the session in MainActivity.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(4201)
        assertEquals("capture", notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("session/${session.id}", tap.getStringExtra("navigateTo"))
        // Delivers the notification's intent to the running MainActivity, which then shows the
        // session's screen.
        runner.controller.newIntent(tap)
        runner.waitForText("Transcript")
        runner.waitForText("Interview")

        // A used token is refused by storage: the worker renews the slot and uploads again; ingest
        // of an ingested session (409) is not an error, and polling sees it READY.
        assertEquals(ListenableWorker.Result.success(), run("com.ralmeren.core.capture.CaptureUploadWorker", slot.outputData))
        // A file that is gone fails the import at once, with no slot taken.
        val missing = workDataOf("path" to File(app.filesDir, "gone.wav").path, "mime" to "audio/wav")
        assertEquals(ListenableWorker.Result.failure(), run("com.ralmeren.core.capture.CaptureSessionWorker", missing))
        // There is still only the one session from the import, so the missing file took no slot.
        assertEquals(1, library.sessions.size)
    }

    @Test
    fun aFailingFinalizeIsRetriedByTheWorker() {
        val email = "finalize-${UUID.randomUUID()}@example.com"
        val account = StandIns.start().accounts.create(email, "secret-pass")
        // Signed out, the backend refuses the finalize (401): the worker asks to be run again,
        // until its twelfth retry.
        val app = AppRunner(compose).start(Intent(), email, "secret-pass")
        // A live session that is still recording and has no duration yet is what the finalize acts
        // on.
        val live = Libraries.of(account).add("Live", "MOBILE", "RECORDING", null)
        runBlocking { app.activity.supabase.auth.signOut() }
        val input = workDataOf("sid" to live.id, "duration" to 5)
        assertEquals(ListenableWorker.Result.retry(), run("com.ralmeren.core.capture.FinalizeWorker", input))
        // Attempt 0 asks for a retry. At attempt 12 the same refusal fails the work, and the
        // session stays RECORDING.
        assertEquals(ListenableWorker.Result.failure(), run("com.ralmeren.core.capture.FinalizeWorker", input, attempt = 12))
        assertEquals("RECORDING", live.status)

        runBlocking {
            app.activity.supabase.auth.signInWith(Email) {
                this.email = email
                password = "secret-pass"
            }
        }
        // Signed in again, a later attempt finalizes, and the duration comes from the input's 5.
        assertEquals(ListenableWorker.Result.success(), run("com.ralmeren.core.capture.FinalizeWorker", input, attempt = 1))
        assertEquals("READY", live.status)
        assertEquals(5, live.durationSec)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the import button sits below the record button
    fun importingFromTheCaptureScreenCopiesAndQueuesThePickedFile() {
        val email = "picker-${UUID.randomUUID()}@example.com"
        StandIns.start().accounts.create(email, "secret-pass")
        val runner = AppRunner(compose).start(Intent().putExtra("navigateTo", "capture"), email, "secret-pass")
        val app = ApplicationProvider.getApplicationContext<DoppioApp>()
        runner.waitForText("Import audio file")
        compose.onNodeWithText("Import audio file").performClick()
        // The picker is launched after the click is handled, so the test waits for it to appear
        // before taking it.
        runner.waitUntil { shadowOf(runner.activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(runner.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)

        val picked = File(app.cacheDir, "talk.wav").apply { writeBytes(LiveRecorder.wavHeader(64_000) + ByteArray(64_000)) }
        // Hands the picked file back as the picker's OK result, as a file URI.
        shadowOf(runner.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        runner.waitForText("Recording submitted")
        // The app copies the pick into its recordings folder under an import- name, and the copy
        // must match byte for byte.
        val copy = File(app.filesDir, "recordings").listFiles()!!.single { it.name.startsWith("import-") }
        assertArrayEquals(picked.readBytes(), copy.readBytes())
        // Queued as the two chained import workers.
        assertEquals(2, WorkManager.getInstance(app).getWorkInfosForUniqueWork("capture-upload:${copy.path}").get().size)
    }
}

/**
 * One single thread serves every runWorker call, both as the background executor and behind the
 * task executor.
 */
private val executor = Executors.newSingleThreadExecutor()

/** Runs the worker [name] as WorkManager would, built by the app's factory, with [input] and the run's attempt count. */
internal fun runWorker(name: String, input: Data, attempt: Int = 0): ListenableWorker.Result {
    val app = ApplicationProvider.getApplicationContext<DoppioApp>()
    val factory = app.workManagerConfiguration.workerFactory
    // The attempt count becomes the run attempt count, with generation 0. Progress and foreground
    // updates throw, so a worker that reports either one fails the test.
    val params = WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), attempt, 0, executor,
        Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
        ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
    )
    // The app's factory builds the worker, with WorkManager's reflective default as fallback.
    // Anything that is not a CoroutineWorker fails the cast.
    val worker = factory.createWorkerWithDefaultFallback(app, name, params) as CoroutineWorker
    // doWork is called directly on this thread, bypassing constraints, retries and WorkManager's
    // scheduling.
    return runBlocking { worker.doWork() }
}
