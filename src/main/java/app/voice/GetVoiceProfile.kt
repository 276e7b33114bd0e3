package app.voice

/**
 * Returns Unit, so no API result is passed back to the caller.
 */
suspend fun getVoiceProfile(repository: VoiceEnrolRepository, profileId: String) {
    repository.api.deleteVoiceProfile(profileId)
}
