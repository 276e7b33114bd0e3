/*
 * An activity that applies each widget or notification action to the shared capture controller and
 * then finishes. onCreate reads the recorder phase once and dispatches on the intent action.
 * start, stop and the stop-and-open path hand their work to coroutines in lifecycleScope, each of
 * which receives this activity. Both stop paths first mark the widget as updating and redraw it.
 * The companion holds the widget id field and the sign-in check that those coroutines can call
 * with the activity.
 */
package com.ralmeren.feature.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.capture.LiveCaptureController
import app.capture.RecorderPhase
import app.widget.ConfigFetchCoroutine
import app.widget.RecordStartCoroutine
import app.widget.RecordWidgetViews
import app.widget.SessionFlushCoroutine
import app.widget.SessionResolveCoroutine
import app.widget.WidgetRefreshTask
import auth.AuthSession
import com.ralmeren.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import login.SignInState
import login.sessionFlow

/**
 * The invisible trampoline behind the home-screen widget's buttons and the recording
 * notification. TOGGLE starts a recording when the recorder is idle and stops it otherwise, STOP
 * stops it, PAUSE_RESUME pauses or resumes it, and STOP_AND_OPEN stops it and opens its session
 * (the library when there is none) in [MainActivity].
 */
@AndroidEntryPoint(ComponentActivity::class)
class RecordWidgetActivity : Hilt_RecordWidgetActivity() {

    /**
     * Hilt fills these during super.onCreate, so they can be used from the second line of onCreate
     * onwards.
     */
    @Inject lateinit var session: LiveCaptureController
    @Inject lateinit var supabase: SupabaseClient
    @Inject lateinit var auth: AuthSession

    fun sessionManager(): LiveCaptureController = session

    /** Opens the app, at [route] when one is given. */
    fun openApp(route: String?) {
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and hands it
        // this intent, instead of stacking a new copy on top.
        startActivity(
            Intent(this, MainActivity::class.java)
                .apply { if (route != null) putExtra("navigateTo", route) }
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The phase is read once. TOGGLE decides on this snapshot: Idle starts a recording, and
        // any other phase, Paused included, stops it.
        val idle = session.recorderState.value.phase == RecorderPhase.Idle
        when (intent?.action) {
            "com.ralmeren.widget.TOGGLE" -> if (idle) start() else stop()
            "com.ralmeren.widget.STOP" -> stop()
            "com.ralmeren.widget.PAUSE_RESUME" -> {
                // Any phase other than Paused, Idle included, calls pause. No coroutine is
                // involved, so the activity finishes right away.
                if (session.recorderState.value.phase == RecorderPhase.Paused) session.resume() else session.pause()
                finish()
            }
            "com.ralmeren.widget.STOP_AND_OPEN" -> {
                showSaving()
                // The flush starts at once as a Deferred and is handed to the resolve step. Both
                // run in lifecycleScope, so destroying the activity cancels them.
                val pending = lifecycleScope.async { SessionFlushCoroutine(this@RecordWidgetActivity).run() }
                lifecycleScope.launch { SessionResolveCoroutine(false, this@RecordWidgetActivity, pending).run() }
            }
            else -> finish()
        }
    }

    private fun start() {
        // When the intent carries no widget id, INVALID_APPWIDGET_ID is passed on. The value is
        // widened to Long to match autoRecordWidgetId.
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Unlike stop, this method does not call finish itself.
        lifecycleScope.launch { RecordStartCoroutine(this@RecordWidgetActivity, widgetId.toLong()).run() }
    }

    private fun stop() {
        showSaving()
        lifecycleScope.launch {
            // finish runs only after the refresh task returns, so the activity stays alive while
            // the stop completes.
            WidgetRefreshTask(this@RecordWidgetActivity).run()
            finish()
        }
    }

    /** The widget reads "saving" until the stop has returned. */
    private fun showSaving() {
        // updating is a flag shared on RecordWidgetViews that redraws read. This method only sets
        // it and never clears it.
        RecordWidgetViews.updating = true
        RecordWidgetViews.refresh(this)
    }

    /**
     * autoRecordWidgetId is Volatile, so a write on one thread is seen by reads on others. It
     * starts as INVALID_APPWIDGET_ID.
     */
    companion object {
        /** The widget whose tap started the current recording. */
        @Volatile
        var autoRecordWidgetId: Long = AppWidgetManager.INVALID_APPWIDGET_ID.toLong()

        /** True when an account is signed in, once the auth client has loaded its session. */
        suspend fun ensureReady(activity: RecordWidgetActivity): Boolean {
            // The config fetch finishes before the sign-in status is read.
            ConfigFetchCoroutine(activity.auth).run()
            // first() suspends until sessionFlow emits and takes only that value; any state other
            // than SignedIn gives false.
            return activity.supabase.auth.sessionStatus.sessionFlow().first() == SignInState.SignedIn
        }
    }
}
