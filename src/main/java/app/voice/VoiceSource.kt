package app.voice

import com.ralmeren.core.network.dto.ChunkLineDto
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The live chunks waiting for speaker matching: each chunk with speaker lines becomes a
 * [VoiceJob] in [jobs]; [pending] counts the jobs not yet processed.
 */
@Singleton
class VoiceSource @Inject constructor() {
    val jobs = Channel<VoiceJob>(Channel.UNLIMITED)
    val pending = AtomicInteger(0)

    /** Queues the chunk for speaker matching when its lines name speakers. */
    fun storeChunk(sessionId: String, index: Int, wav: ByteArray, lines: List<ChunkLineDto>) {
        val speakers = lines.mapNotNull { it.speaker }
        if (speakers.isEmpty()) return
        pending.incrementAndGet()
        jobs.trySend(VoiceJob(sessionId, index, wav, speakers))
    }

    /** Waits up to [timeoutMs] for the queued jobs to be processed. */
    suspend fun awaitIdle(timeoutMs: Long) {
        withTimeoutOrNull(timeoutMs) { while (pending.get() > 0) delay(100) }
    }
}
