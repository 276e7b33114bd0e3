package app.widget

import com.ralmeren.feature.widget.RecordWidgetActivity

// Stops the session; the widget leaves its saving state even if stopping fails.
internal class SessionFlushCoroutine(
    private val activity: RecordWidgetActivity,
) {
    suspend fun run(): String? {
        try {
            return activity.sessionManager().stop()
        } finally {
            // Runs even when stop() throws; that exception still propagates after this reset.
            RecordWidgetViews.updating = false
            RecordWidgetViews.launchUpdate(activity.applicationContext) { }
        }
    }
}
