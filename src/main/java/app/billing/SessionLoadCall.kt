/*
 * Asks the session API to regenerate the summary for spaceID, returning its result.
 */
package app.billing

class SessionLoadCall(private val dataSource: SessionRepository, private val spaceID: String) {
    suspend operator fun invoke() = dataSource.api.regenerateSummary(spaceID)
}
