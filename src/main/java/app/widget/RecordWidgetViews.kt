/*
 * Builds the home-screen widget's RemoteViews from a WidgetState and serializes redraws.
 * launchUpdate queues a WidgetUpdateTask on a single-threaded IO scope and holds a mutex for the
 * whole task, so draws never interleave. buildViews picks a small, medium or large layout. The
 * timer and pause/resume helpers fill in the shared parts. Every tap target is a PendingIntent:
 * activityIntent targets RecordWidgetActivity with a TOGGLE, PAUSE_RESUME or STOP action, and
 * mainActivityIntent opens MainActivity with a navigateTo extra.
 */
package app.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import app.capture.RecorderPhase
import app.notes.DhakaTimeFormatter
import com.ralmeren.MainActivity
import app.R
import com.ralmeren.feature.widget.RecordWidgetActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.text.NumberFormat
import java.util.Locale

object RecordWidgetViews {
    /**
     * Shared flag that each update reads as WidgetState.saving. WidgetRefreshTask resets it to
     * false after stopping a session and then requests a redraw.
     */
    @Volatile
    var updating = false

    /**
     * SupervisorJob keeps one failed update from cancelling the scope and later updates. Updates
     * start one at a time in the order they were launched and each holds [updateLock] until it has
     * drawn, so the last drawn is the latest state.
     */
    val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    /**
     * Held across each whole WidgetUpdateTask.run, so a task that suspends cannot let a later one
     * draw in between. The single-thread dispatcher alone would not prevent this.
     */
    private val updateLock = Mutex()

    /**
     * Stores the application context so the queued task does not keep an activity or receiver
     * alive. onDone runs after the attempt, even when it fails or finds no widget.
     */
    fun launchUpdate(context: Context, onDone: () -> Unit) {
        val applicationContext = context.applicationContext
        val updateTask = WidgetUpdateTask(applicationContext, onDone)
        scope.launch { updateLock.withLock { updateTask.run() } }
    }

    /**
     * Redraw without a completion callback.
     */
    fun refresh(context: Context) {
        RecordWidgetViews.launchUpdate(context) {}
    }

    /**
     * The chronometer shows (now − base), and base is set to (now − startedAt), so startedAt acts
     * as the elapsed time at draw time. For example, startedAt = 90000 shows 1:30 at once and
     * keeps counting up, but only while the phase is Recording. When paused, the value stays
     * frozen and the text uses the paused color.
     */
    fun RemoteViews.bindTimer(state: WidgetState) {
        setTextColor(R.id.widget_timer, if (state.isPaused) -674492 else -744322)
        if (state.isActive) {
            setViewVisibility(R.id.widget_timer, View.VISIBLE)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            setChronometer(
                R.id.widget_timer, elapsedRealtime - state.state.startedAt, null,
                state.state.phase == RecorderPhase.Recording
            )
        } else {
            // Setting base to now and stopping the chronometer resets it to zero before it is
            // hidden, so an old count does not reappear on the next recording.
            setChronometer(R.id.widget_timer, SystemClock.elapsedRealtime(), null, false)
            setViewVisibility(R.id.widget_timer, View.GONE)
        }
    }

    /**
     * The pause/resume button is visible only while active. Its icon and spoken label show resume
     * when paused and pause otherwise. Request code 1 keeps this intent apart from the toggle (0)
     * and stop (2) intents.
     */
    fun RemoteViews.bindControls(context: Context, state: WidgetState) {
        setViewVisibility(R.id.widget_pause_resume, if (state.isActive) View.VISIBLE else View.GONE)
        setImageViewResource(
            R.id.widget_pause_icon,
            if (state.isPaused) R.drawable.ic_widget_play_glyph else R.drawable.ic_widget_pause_glyph
        )
        setContentDescription(
            R.id.widget_pause_resume,
            context.getString(if (state.isPaused) R.string.content_widget_resume else R.string.content_widget_pause)
        )
        setOnClickPendingIntent(R.id.widget_pause_resume, RecordWidgetViews.activityIntent(1, context, "com.ralmeren.widget.PAUSE_RESUME"))
    }

    /**
     * Uses the first configured locale, and falls back to the JVM default when the list gives no
     * first entry.
     */
    fun currentLocale(context: Context): Locale {
        return context.resources.configuration.locales.get(0) ?: Locale.getDefault()
    }

    /**
     * FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of making a new
     * one. FLAG_IMMUTABLE keeps the sender from filling in or changing the intent.
     */
    fun activityIntent(requestCode: Int, context: Context, action: String): PendingIntent {
        val intent = Intent(context, RecordWidgetActivity::class.java).apply {
            this.action = action
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Each target gets its own action and a request code offset by 100, so the PendingIntents do
     * not match one another. Without that, FLAG_UPDATE_CURRENT would overwrite one target's
     * navigateTo extra with another's. For example, requestCode 4 gives action OPEN_4 and request
     * code 104.
     */
    fun mainActivityIntent(requestCode: Int, context: Context, navigateTo: String): PendingIntent {
        val intent = Intent(
            context,
            MainActivity::class.java
        ).apply {
            action = "com.ralmeren.widget.OPEN_$requestCode"
            putExtra("navigateTo", navigateTo)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context,
            requestCode + 100, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The three branches share bindTimer and the status-text rules. Only Medium and Large bind the
     * pause/resume controls, and only Large adds navigation targets and the latest-session card.
     */
    fun buildViews(context: Context, state: WidgetState, policy: RetryPolicy): RemoteViews {
        return when (policy) {
            RetryPolicy.Small -> {
                RemoteViews(context.packageName, R.layout.widget_record_small).apply {
                    // The background and icon swap between active and idle, and the indicator
                    // shows only while paused.
                    setInt(2131362069, "setBackgroundResource", if (state.isActive) R.drawable.widget_bg_active else R.drawable.widget_bg_idle)
                    setImageViewResource(2131362070, if (state.isActive) 2131230935 else 2131230931)
                    setViewVisibility(R.id.widget_small_recording_indicator, if (state.isPaused) View.VISIBLE else View.GONE)
                    bindTimer(state)
                    // Both views get the same label and the same TOGGLE intent, so tapping either
                    // one starts or stops recording.
                    val desc = context.getString(if (state.isActive) R.string.content_widget_stop else R.string.content_widget_record)
                    setContentDescription(2131362069, desc)
                    setContentDescription(2131362082, desc)
                    val intent = RecordWidgetViews.activityIntent(0, context, "com.ralmeren.widget.TOGGLE")
                    setOnClickPendingIntent(2131362082, intent)
                    setOnClickPendingIntent(2131362069, intent)
                }
            }
            RetryPolicy.Medium -> {
                RemoteViews(context.packageName, R.layout.widget_record_medium).apply {
                    setTextViewText(
                        2131362085,
                        context.getString(
                            when {
                                state.isPaused -> R.string.status_widget_paused
                                state.state.phase == RecorderPhase.Recording -> R.string.status_widget_recording
                                state.saving -> R.string.status_widget_saving
                                else -> R.string.status_widget_tap_record
                            },
                        ),
                    )
                    setTextColor(
                        2131362085,
                        if (state.isPaused) -674492 else -1,
                    )
                    bindTimer(state)
                    // The remaining-minutes line is shown only while idle. If formatMinutes
                    // returns null, or minutes holds the Long.MIN_VALUE marker for no stored
                    // value, the unknown text is shown instead.
                    if (state.isActive) {
                        setViewVisibility(R.id.widget_next_runway, View.GONE)
                    } else {
                        setViewVisibility(R.id.widget_next_runway, View.VISIBLE)
                        val integerInstance = NumberFormat.getIntegerInstance(currentLocale(context))
                        val minutesLabel = WidgetSizes.formatMinutes(
                            state.minutes,
                            integerInstance,
                        )
                        setTextViewText(R.id.widget_next_runway, if (minutesLabel != null && state.minutes != Long.MIN_VALUE) {
                            context.getString(
                                R.string.widget_minutes_left_format,
                                minutesLabel,
                            )
                        } else context.getString(R.string.widget_minutes_left_unknown),
                        )
                    }
                    bindControls(context, state)
                    setImageViewResource(
                        2131362070,
                        if (state.isActive) R.drawable.ic_widget_stop_glyph else R.drawable.ic_widget_record_tile,
                    )
                    setInt(
                        2131362069,
                        "setBackgroundResource",
                        if (state.isActive) {
                            R.drawable.widget_medium_icon_bg_stop
                        } else {
                            R.drawable.widget_medium_icon_bg_record
                        },
                    )
                    setContentDescription(
                        2131362069,
                        context.getString(if (state.isActive) R.string.content_widget_stop else R.string.content_widget_record)
                    )
                    val intent = RecordWidgetViews.activityIntent(0, context, "com.ralmeren.widget.TOGGLE")
                    setOnClickPendingIntent(2131362082, intent)
                    setOnClickPendingIntent(2131362069, intent)
                }
            }
            RetryPolicy.Large -> {
                val views = RemoteViews(context.packageName, R.layout.widget_record_large)
                val formatInteger = NumberFormat.getIntegerInstance(RecordWidgetViews.currentLocale(context))
                val formatted = WidgetSizes.formatMinutes(state.minutes, formatInteger)
                views.apply {
                    // The badge is hidden when no minutes value is stored. Otherwise it shows the
                    // formatted count, or the fallback text when formatting returns null.
                    setViewVisibility(R.id.widget_active_badge, if (state.minutes == Long.MIN_VALUE) View.GONE else View.VISIBLE)
                    setTextViewText(R.id.widget_active_badge, if (formatted == null) context.getString(R.string.widget_active_fallback) else context.getString(R.string.widget_active_format, formatted))
                    // These two conditions are exact opposites, so exactly one of the record body
                    // and the control row is visible: the body when idle and not saving, the row
                    // otherwise.
                    setViewVisibility(R.id.widget_large_record_body, if (!state.isActive && !state.saving) View.VISIBLE else View.GONE)
                    setViewVisibility(R.id.widget_large_control_row, if (!state.isActive && !state.saving) View.GONE else View.VISIBLE)
                    setTextViewText(
                        2131362085,
                        context.getString(
                            when {
                                state.isPaused -> R.string.status_widget_paused
                                state.state.phase == RecorderPhase.Recording -> R.string.status_widget_recording
                                state.saving -> R.string.status_widget_saving
                                else -> R.string.status_widget_tap_record
                            },
                        ),
                    )
                    setTextColor(
                        2131362085,
                        if (state.isPaused) -674492 else -1,
                    )
                    setImageViewResource(
                        R.id.widget_large_icon,
                        if (state.isPaused) 2131230959
                        else 2131230960,
                    )
                    bindTimer(state)
                    bindControls(context, state)
                    // The stop target is visible only while active and carries its own STOP action
                    // with request code 2.
                    setViewVisibility(2131362069, if (state.isActive) View.VISIBLE else View.GONE)
                    setOnClickPendingIntent(R.id.widget_large_record_body, RecordWidgetViews.activityIntent(0, context, "com.ralmeren.widget.TOGGLE"))
                    setOnClickPendingIntent(2131362069, RecordWidgetViews.activityIntent(2, context, "com.ralmeren.widget.STOP"))
                    setOnClickPendingIntent(R.id.widget_large_nav_record, RecordWidgetViews.mainActivityIntent(3, context, "capture"))
                    setOnClickPendingIntent(R.id.widget_large_nav_ask, RecordWidgetViews.mainActivityIntent(4, context, "ask"))
                    setOnClickPendingIntent(R.id.widget_large_nav_library, RecordWidgetViews.mainActivityIntent(5, context, "library"))
                    // Uses the same request code and target as the library tab, so both taps
                    // resolve to one PendingIntent.
                    setOnClickPendingIntent(2131362082, RecordWidgetViews.mainActivityIntent(5, context, "library"))
                }
                // With no latest session, the card is hidden and the method returns early.
                val frequentApp = state.latest
                if (frequentApp == null) {
                    views.setViewVisibility(R.id.widget_large_latest_session, View.GONE)
                    return views
                }
                views.setViewVisibility(R.id.widget_large_latest_session, View.VISIBLE)
                views.setTextViewText(R.id.widget_latest_title, frequentApp.title)
                // A RECORDING session is labeled as recording only while the recorder is active.
                // Otherwise it is reported as processing, as is any status not listed.
                val latestStatus = when (frequentApp.status) {
                    "READY" -> R.string.recording_status_saved
                    "FAILED" -> R.string.recording_status_failed
                    "RECORDING" -> if (state.isActive) R.string.recording_status_recording else R.string.recording_status_processing
                    else -> R.string.recording_status_processing
                }
                val status = context.getString(latestStatus)
                // Passes true when the locale language is bn. An empty result leaves only the
                // status; otherwise a middle dot separates the status from the time.
                val timeLabel = DhakaTimeFormatter.formatTimestamp(
                    frequentApp.createdAt,
                    currentLocale(context).language == "bn"
                ).let { raw ->
                    if (raw.isNotEmpty()) " \u00B7 $raw" else ""
                }
                views.setTextViewText(
                    R.id.widget_latest_meta, status + timeLabel,
                )
                // All sessions share request code 6 and action OPEN_6, so FLAG_UPDATE_CURRENT
                // rewrites navigateTo to the session now shown.
                views.setOnClickPendingIntent(
                    R.id.widget_large_latest_session,
                    RecordWidgetViews.mainActivityIntent(6, context, "session/" + frequentApp.id),
                )
                views
            }
        }
    }

}
