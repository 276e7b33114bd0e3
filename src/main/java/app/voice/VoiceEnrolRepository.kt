/*
 * Fronts the backend's voice-profile calls, each wrapped in safeApiCall with the injected Json,
 * and enrols the user's own voice. Enrolment runs voiceActivityAnalysis on the recording, embeds
 * the cleaned speech with ChunkEmbeddingLambda, sends one sample with the voiceprint and its
 * speech seconds, and turns the ApiResult into an Outcome.
 */
package app.voice

import app.chat.ApiErrorType
import app.chat.ApiResult
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.safeApiCall
import com.ralmeren.core.network.dto.CreateVoiceProfileDto
import com.ralmeren.core.network.dto.VoiceProfilesDto
import com.ralmeren.core.network.dto.VoiceSampleDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/** The user's voice profiles on the backend, and the enrolment of their own voice. */
@Singleton
class VoiceEnrolRepository @Inject constructor(
    val api: DoppioApiService,
    val json: Json,
    private val embedder: VoiceEmbedder,
) {
    /**
     * The service is the lambda's receiver and is handed on as this to the top-level call.
     */
    suspend fun getProfiles(): ApiResult<VoiceProfilesDto> = safeApiCall(json) { listVoiceProfiles(this) }

    /**
     * The fully qualified name makes the call reach the top-level updateVoiceSettings in
     * app.voice, not this member of the same name.
     */
    suspend fun updateVoiceSettings(enabled: Boolean): ApiResult<Unit> =
        safeApiCall(json) { app.voice.updateVoiceSettings(this, enabled) }

    /** Gives the profile [key] the name [value]. */
    suspend fun saveString(key: String, value: String): ApiResult<Unit> =
        safeApiCall(json) { renameVoiceProfile(this, key, value) }

    /**
     * Saves the voice in [samples] (16 kHz mono) as the user's own profile named [name]: the speech
     * is cut out of the recording and its voiceprint computed on the phone; only the voiceprint is
     * sent.
     */
    suspend fun enrolVoice(name: String, samples: FloatArray): Outcome {
        val analysis = voiceActivityAnalysis(samples)
        // The voiceprint comes only from the speech kept in cleaned, and analysis.seconds travels
        // alongside it as the sample's length.
        val voiceprint = ChunkEmbeddingLambda(analysis.cleaned, embedder).invoke()
        // The name is trimmed, so leading or trailing spaces never reach the backend.
        val dto = CreateVoiceProfileDto(
            "self",
            name.trim(),
            "campplus-zh-cn-common-192@1",
            listOf(VoiceSampleDto(voiceprint.toList(), analysis.seconds)),
        )
        // ApiSuccess ignores any returned body.
        return when (val result = safeApiCall(json) { createVoiceProfile(this, dto) }) {
            is ApiSuccess -> Done
            is Failure -> when {
                // This check comes first, so a network failure becomes Offline even when it also
                // carries a code.
                result.type == ApiErrorType.Network -> Offline
                // A failure with a status code becomes Refused; one that is neither a network
                // failure nor coded becomes EnrolFailed.
                result.code != null -> Refused(VoiceFailure(result.code, result.message))
                else -> EnrolFailed(result.message)
            }
        }
    }
}
