/*
 * Sends name as the active space through updateActiveSpace, then closes the response unread, so
 * callers get no result.
 */
package app.billing

import com.ralmeren.core.network.dto.ActiveSpaceDto

class CloseSpaceCall(private val gateway: SpaceRepository, private val name: String) {
    suspend operator fun invoke() {
        val response = gateway.api.updateActiveSpace(ActiveSpaceDto(name))
        response.close()
    }
}
