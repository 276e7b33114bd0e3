package app.widget

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.R
import capture.silentMicrophone
import com.ralmeren.AppRunner
import com.ralmeren.feature.widget.RecordWidgetActivity
import com.ralmeren.feature.widget.RecordWidgetProvider
import io.github.jan.supabase.auth.auth
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import stubs.Libraries
import stubs.StandIns

/**
 * The home-screen widget from the program's start: its record tile's PendingIntent opens
 * RecordWidgetActivity, which starts the app's recording (a live session on the backend stand-in),
 * and the widget, redrawn through AppWidgetManager, shows the recording with its timer.
 */
@RunWith(RobolectricTestRunner::class)
class RecordWidgetTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun reset() {
        ShadowAudioRecord.clearSource()
        // autoRecordWidgetId is set on the activity class rather than an instance, so it is put
        // back to invalid for the next test.
        RecordWidgetActivity.autoRecordWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID.toLong()
    }

    @Test
    fun startFromTheWidgetRecordsAndTheWidgetShowsIt() {
        silentMicrophone(3)
        val email = "widget-${UUID.randomUUID()}@example.com"
        val library = Libraries.of(StandIns.start().accounts.create(email, "secret-pass"))
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val app = AppRunner(compose).start(Intent(), email, "secret-pass")
        // The start's recovery pass runs in the background, late under load; one that read the
        // local sessions after the widget's recording began would delete it as stuck without audio.
        runBlocking { withTimeout(60_000) { app.activity.recovery.join() } }

        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(RecordWidgetProvider::class.java, R.layout.widget_record_small)
        // Both look the views up again on every call, so each check sees the widget's latest
        // redraw.
        fun tile() = widgets.getViewFor(id).requireViewById<View>(R.id.widget_record_button)
        fun timer() = widgets.getViewFor(id).requireViewById<View>(R.id.widget_timer)
        // The provider's updates are drawn on a background thread, the tile's click with them.
        app.waitUntil { shadowOf(tile()).onClickListener != null }
        assertEquals("Start recording", tile().contentDescription)
        assertEquals(View.GONE, timer().visibility)

        tile().performClick()
        // The tap is only recorded, not performed, so the started intent is taken from the
        // application's shadow and launched by hand.
        val started = shadowOf(context).nextStartedActivity
        assertEquals("com.ralmeren.widget.TOGGLE", started.action)
        // setup() takes the activity through create, start and resume with the toggle intent,
        // which is what starts the recording.
        val controller = Robolectric.buildActivity(RecordWidgetActivity::class.java, started).setup()

        try {
            app.waitUntil { library.sessions.any { it.status == "RECORDING" } }
        } catch (e: Throwable) {
            // What the capture said, and the sign-in the widget's start checks first.
            throw AssertionError("no recording: ${controller.get().session.log.dump()}\n${controller.get().supabase.auth.sessionStatus.value}", e)
        }
        app.waitUntil { tile().contentDescription == "Stop recording" }
        assertEquals(View.VISIBLE, timer().visibility)
        // The recording is stopped and its finishing waited for, so none of it runs on into the next test.
        val session = library.sessions.single()
        assertEquals(session.id, runBlocking { controller.get().session.stop() })
        app.waitUntil { session.status == "READY" && shadowOf(context).nextStoppedService != null }
    }
}
