/*
 * Fetches the current profile's session speakers directly, without the SafeApiCall wrapper.
 */
package app.speakers

import com.ralmeren.core.network.dto.SpeakersDto

class ReloadSpeakersBlock(private val model: SpeakersViewModel) : suspend () -> SpeakersDto {
    override suspend fun invoke(): SpeakersDto = model.api.getSessionSpeakers(model.profileId)
}
