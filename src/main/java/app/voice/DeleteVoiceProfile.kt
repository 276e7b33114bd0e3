/*
 * Has the repository's API delete the profile with this id.
 */
package app.voice

suspend fun deleteVoiceProfile(repository: VoiceEnrolRepository, profileId: String) {
    repository.api.deleteVoiceProfile(profileId)
}
