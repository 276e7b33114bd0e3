/*
 * Tests the home's record button under a screen size set by @Config. A silent microphone is fed to
 * Robolectric's AudioRecord, and record and notification permissions are granted before the app
 * starts. The test waits out the startup recovery pass, then starts a recording from home, returns
 * to home, stops it from the bar, and long-presses for the other options. The Libraries record
 * shows what reached the backend at each step.
 */
package app.home

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import capture.silentMicrophone
import com.ralmeren.AppRunner
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import stubs.Libraries
import stubs.StandIns

/**
 * The home's record button from the program's start: a tap opens the recorder recording (a live
 * session on the backend stand-in); back on the home the button stops it, with the timer beside it
 * and the capture sheet over the content; a long press offers Upload and Open recorder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RecordButtonTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The microphone source set by silentMicrophone is shared, so it is cleared after each test.
     */
    @After
    fun clearMicrophone() = ShadowAudioRecord.clearSource()

    @Test
    fun theRecordButtonStartsAndStopsARecordingAndALongPressOffersUpload() {
        // Gives the recorder a silent source before anything starts recording.
        silentMicrophone(3)
        val email = "record-${UUID.randomUUID()}@example.com"
        val library = Libraries.of(StandIns.start().accounts.create(email, "secret-pass"))
        // Granted up front, so no permission request interrupts the tap on Start recording.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        val app = AppRunner(compose).start(Intent(), email, "secret-pass")
        // A late recovery pass would delete the new recording as stuck without audio.
        runBlocking { withTimeout(60_000) { app.activity.recovery.join() } }
        app.waitForText("No recordings yet")

        compose.onNodeWithContentDescription("Start recording").performClick()
        app.waitForText("Recording continues when the screen is off.")
        // The backend marks the live session as RECORDING before the test leaves the recorder.
        app.waitUntil { library.sessions.any { it.status == "RECORDING" } }
        // Back must be dispatched on the UI thread; it returns to home while the recording goes
        // on.
        compose.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        // The home lists the live session; the bar's button stops it, the timer below it.
        app.waitForText("Recording ·")
        app.waitUntil { compose.onAllNodesWithContentDescription("Stop recording").fetchSemanticsNodes().isNotEmpty() }
        // The timer shows as two digits, a colon and two digits.
        app.waitUntil { app.screenText().any { Regex("\\d\\d:\\d\\d").matches(it) } }
        // The capture sheet over the home, with its microphone.
        compose.onNodeWithContentDescription("Microphone").assertIsDisplayed()

        compose.onNodeWithContentDescription("Stop recording").performClick()
        // The account's only session is the recording just stopped.
        val session = library.sessions.single()
        // Waits up to 20 seconds for the stopped recording to reach READY on the backend.
        app.waitUntil(20_000) { session.status == "READY" }
        compose.onNodeWithContentDescription("Start recording").performTouchInput { longClick() }
        app.waitForText("Upload")
        app.waitForText("Open recorder")
    }
}
