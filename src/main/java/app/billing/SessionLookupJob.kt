/*
 * Passes the session id to the API's deleteNote call and returns its result unchanged.
 */
package app.billing

class SessionLookupJob(private val repository: SessionRepository, private val sessionId: String) {
    suspend fun run(): Any? {
        return repository.api.deleteNote(sessionId)
    }
}
