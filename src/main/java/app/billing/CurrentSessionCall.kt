/*
 * Reads the user ID first, then searches by email with it, leaving both middle filters null.
 */
package app.billing

class CurrentSessionCall(
    private val dataSource: SessionRepository,
    private val email: String
) {
    suspend operator fun invoke(): Any? {
        val userID = dataSource.spaceRepository.getUserID()
        return dataSource.api.search(email, null, null, userID)
    }
}
