/*
 * Wraps the name in a merge DTO and sends it with the profile id.
 */
package app.voice

import com.ralmeren.core.network.dto.MergeVoiceProfileDto

suspend fun mergeVoiceProfile(
    repository: VoiceEnrolRepository,
    profileId: String,
    profileName: String,
) {
    val dto = MergeVoiceProfileDto(profileName)
    repository.api.mergeVoiceProfile(profileId, dto)
}
