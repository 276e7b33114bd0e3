/*
 * Calls the API's setSessionSpace with a DTO wrapping spaceId, then closes the returned result
 * without reading it.
 */
package app.billing

import com.ralmeren.core.network.dto.ActiveSpaceDto

class ActiveSpaceUpdateJob(private val repository: SessionRepository, private val sessionId: String, private val spaceId: String) {
    suspend fun run() {
        repository.api.setSessionSpace(sessionId, ActiveSpaceDto(this.spaceId)).close()
    }
}
