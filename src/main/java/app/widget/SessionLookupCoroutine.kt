package app.widget

import kotlinx.coroutines.Deferred

// Waits for the pending session id.
internal class SessionLookupCoroutine(
    private val pendingSessionId: Deferred<String?>,
) {
    /**
     * Suspends until completion; a failed deferred rethrows its exception here.
     */
    suspend fun run() = pendingSessionId.await()
}
