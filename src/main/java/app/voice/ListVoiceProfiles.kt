/*
 * Returns the repository API's profile list as fetched, without filtering.
 */
package app.voice

suspend fun listVoiceProfiles(repository: VoiceEnrolRepository) = repository.api.getVoiceProfiles()
