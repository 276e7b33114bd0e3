/*
 * Processes each job from owner.jobs in order, logging any failure by chunk index and exception
 * class without stopping the loop.
 */
package app.voice

import kotlinx.coroutines.CoroutineScope

class ChunkProcessingLambda(private val owner: VoiceSource, private val scope: CoroutineScope) {
    suspend fun run() {
        for (job in owner.jobs) {
            runCatching { owner.process(job) }
                .onFailure { error -> owner.logger.appendEvent("voice chunk ${job.index}: ${error.javaClass.simpleName}") }
            // This runs after success or failure alike, so pending counts down once per job.
            owner.pending.decrementAndGet()
        }
    }
}
