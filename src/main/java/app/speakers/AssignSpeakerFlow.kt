/*
 * Assigns one speaker cluster on the server using a caller-built request, inside SafeApiCall. It
 * then reloads the speakers or records the failure in the ui state.
 */
package app.speakers

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.AssignSpeakerDto
import com.ralmeren.core.network.dto.SpeakerDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class AssignSpeakerFlow(
    private val model: SpeakersViewModel,
    private val speaker: SpeakerDto,
    private val request: AssignSpeakerDto,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = SafeApiCall.call(model.json) { model.api.assignSpeaker(model.profileId, speaker.clusterId, request) }
        // Unlike the rename action, this passes the server's own assignment result to
        // reloadSpeakers.
        when (result) {
            is ApiSuccess -> model.reloadSpeakers(speaker, request, result.data)
            is Failure -> model.uiState.update { it.copy(busy = false, failed = result.message) }
        }
    }
}
