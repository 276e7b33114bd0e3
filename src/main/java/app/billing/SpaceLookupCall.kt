/*
 * Fetches the detail of one session by sessionID, returned unchanged.
 */
package app.billing

class SpaceLookupCall(private val dataSource: SessionRepository, private val sessionID: String) {
    suspend operator fun invoke() = dataSource.api.getSessionDetail(sessionID)
}
