/*
 * Gets sessions by optional spaceID and sessionID, with fixed null and "all" arguments.
 */
package app.billing

class SpaceQueryCall(
    private val dataSource: SessionRepository,
    private val spaceID: String?,
    private val sessionID: String?
) {
    suspend operator fun invoke() = dataSource.api.getSessions(spaceID, sessionID, null, "all")
}
