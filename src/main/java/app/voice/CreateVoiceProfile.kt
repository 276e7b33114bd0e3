/*
 * Passes the given profile DTO unchanged to the repository's API.
 */
package app.voice

import com.ralmeren.core.network.dto.CreateVoiceProfileDto

suspend fun createVoiceProfile(repository: VoiceEnrolRepository, dto: CreateVoiceProfileDto) {
    repository.api.createVoiceProfile(dto)
}
