/*
 * Creates a space from body and email and closes the response unread; it can be passed anywhere a
 * suspend () -> Unit action is expected.
 */
package app.billing

import com.ralmeren.core.network.dto.SpaceBodyDto

class CreateSpaceCall(
    private val gateway: SpaceRepository,
    private val body: String,
    private val email: String
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val response = gateway.api.createSpace(SpaceBodyDto(body, email))
        response.close()
    }
}
