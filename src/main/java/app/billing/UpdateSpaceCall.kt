/*
 * Updates the named space with a body of message and email; as a suspend () -> Unit action, it
 * closes the response unread.
 */
package app.billing

import com.ralmeren.core.network.dto.SpaceBodyDto

class UpdateSpaceCall(
    private val gateway: SpaceRepository,
    private val name: String,
    private val message: String,
    private val email: String
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val response = gateway.api.updateSpace(name, SpaceBodyDto(message, email))
        response.close()
    }
}
