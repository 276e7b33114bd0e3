/*
 * Wraps the enabled flag in a settings DTO for the repository API.
 */
package app.voice

import com.ralmeren.core.network.dto.VoiceSettingsDto

suspend fun updateVoiceSettings(repository: VoiceEnrolRepository, enabled: Boolean) {
    val dto = VoiceSettingsDto(enabled)
    repository.api.updateVoiceSettings(dto)
}
