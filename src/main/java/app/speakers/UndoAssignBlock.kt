/*
 * Sends an undo for the saved cluster in the current profile. The profile that save created, or
 * null, goes along as the one to unassign. Errors are not caught here.
 */
package app.speakers

import com.ralmeren.core.network.dto.AssignSpeakerDto
import com.ralmeren.core.network.dto.AssignedSpeakerDto

// asks the server to undo the saved assignment
class UndoAssignBlock(
    private val model: SpeakersViewModel,
    private val savedState: SavedState,
) : suspend () -> AssignedSpeakerDto {
    override suspend fun invoke() =
        model.api.assignSpeaker(model.profileId, savedState.clusterId, AssignSpeakerDto("undo", unassignedProfileId = savedState.createdProfileId))
}
