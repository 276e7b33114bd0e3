package app.widget

import com.ralmeren.feature.widget.RecordWidgetActivity

// Stops the session; the callbacks are reset even if stopping fails.
private class SessionFlushCoroutine(
    private val activity: RecordWidgetActivity,
) {
    suspend fun run(): String? {
        try {
            return activity.sessionManager().stop()
        } finally {
            // Runs even when stop() throws; that exception still propagates after this reset.
            ShareSheetCallbacks.enabled = false
            ShareSheetCallbacks.register(activity.applicationContext) { }
        }
    }
}
