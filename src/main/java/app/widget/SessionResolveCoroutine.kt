package app.widget

import com.ralmeren.feature.widget.RecordWidgetActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

// Waits up to 8 s for the session id; opens that session, or the library without one.
internal class SessionResolveCoroutine(
    private val fromCache: Boolean,
    private val activity: RecordWidgetActivity,
    private val pendingSessionId: Deferred<String?>,
) {
    suspend fun run() {
        // Null on timeout as well as on a null id, so both lead to the library page.
        val sessionId = withTimeoutOrNull(8_000L) { SessionLookupCoroutine(pendingSessionId).run() }
        val nextPage =
            when {
                // Cached or discarded sessions open no page; the activity just finishes.
                fromCache -> null
                activity.sessionManager().wasDiscarded -> null
                sessionId != null -> "session/" + sessionId
                else -> "library"
            }
        if (nextPage != null) {
            activity.openApp(nextPage)
        }
        activity.finish()
        // No transition animation.
        activity.overridePendingTransition(0, 0)
    }
}
