/*
 * Sends a job's chunk labels to the speaker-resolve call for its session, tagged with a model
 * identifier and the job's chunk index.
 */
package app.voice

import com.ralmeren.core.network.dto.ResolveLabelDto
import com.ralmeren.core.network.dto.ResolveRequestDto

class ResolveLambda(private val owner: VoiceSource, private val job: VoiceJob, private val chunks: List<ResolveLabelDto>) {
    suspend operator fun invoke() = owner.api.resolveSpeakers(
        job.sessionId,
        ResolveRequestDto("campplus-zh-cn-common-192@1", job.index, chunks),
    )
}
