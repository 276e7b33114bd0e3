/*
 * Saves a new name for one speaker as a suspending action that takes a coroutine scope. The server
 * call runs inside SafeApiCall, and its outcome either reloads the speakers or writes a failure
 * into the shared ui state.
 */
package app.speakers

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.AssignSpeakerDto
import com.ralmeren.core.network.dto.AssignedSpeakerDto
import com.ralmeren.core.network.dto.RenameSpeakerDto
import com.ralmeren.core.network.dto.RenameVoiceProfileDto
import com.ralmeren.core.network.dto.SpeakerDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class AssignSpeakerAction(
    private val model: SpeakersViewModel,
    private val speaker: SpeakerDto,
    private val name: String,
    private val renameFlag: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = SafeApiCall.call(model.json) {
            // With the flag set, the voice profile is renamed, so profileId must be non-null or
            // the !! throws. Otherwise the cluster is renamed within the current profile.
            if (renameFlag) {
                // a known voice: rename its profile
                model.api.renameVoiceProfile(speaker.profileId!!, RenameVoiceProfileDto(name))
            } else {
                model.api.renameSpeaker(model.profileId, speaker.clusterId, RenameSpeakerDto(name))
            }
        }
        // Either way a success reloads with a synthetic rename request for the same cluster. A
        // failure clears busy and keeps the message.
        when (result) {
            is ApiSuccess -> model.reloadSpeakers(speaker, AssignSpeakerDto("rename"), AssignedSpeakerDto(speaker.clusterId))
            is Failure -> model.uiState.update { it.copy(busy = false, failed = result.message) }
        }
    }
}
