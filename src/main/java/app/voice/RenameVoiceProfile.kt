/*
 * Wraps the new name in a rename DTO and sends it with the id.
 */
package app.voice

import com.ralmeren.core.network.dto.RenameVoiceProfileDto

suspend fun renameVoiceProfile(
    repository: VoiceEnrolRepository,
    profileId: String,
    newName: String,
) {
    val dto = RenameVoiceProfileDto(newName)
    repository.api.renameVoiceProfile(profileId, dto)
}
