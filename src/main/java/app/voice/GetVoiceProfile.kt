package app.voice

/**
 * The profile [profileId] as the profile list gives it, or null when the list holds none by that id.
 */
suspend fun getVoiceProfile(repository: VoiceEnrolRepository, profileId: String) =
    listVoiceProfiles(repository).profiles.firstOrNull { it.id == profileId }
