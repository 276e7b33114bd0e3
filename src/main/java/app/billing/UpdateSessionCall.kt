/*
 * Updates the session for email with a body holding only date, and returns the API result.
 */
package app.billing

import com.ralmeren.core.network.dto.UpdateSessionDto

class UpdateSessionCall(
    private val dataSource: SessionRepository,
    private val email: String,
    private val date: String
) {
    suspend operator fun invoke() =
        dataSource.api.updateSession(email, UpdateSessionDto(date))
}
