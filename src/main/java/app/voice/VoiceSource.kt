/*
 * Queues live chunks for on-device speaker matching and processes them on its own IO scope,
 * started when the singleton is built. storeChunk filters each chunk and counts it into pending
 * before sending it to the unlimited channel; process decodes the chunk's WAV, embeds its speech
 * once and hands one label per speaker to ResolveLambda; awaitIdle polls pending until it reaches
 * zero or time runs out.
 */
package app.voice

import app.capture.EventLog
import app.chat.DoppioApiService
import com.ralmeren.core.network.dto.ChunkLineDto
import com.ralmeren.core.network.dto.ResolveLabelDto
import com.ralmeren.core.network.dto.ResolveSampleDto
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The live chunks waiting for speaker matching: each chunk with speaker lines becomes a
 * [VoiceJob] in [jobs] while the voice pack is on the phone; [pending] counts the jobs not yet
 * processed. The jobs are processed one after another for as long as the app runs.
 */
@Singleton
class VoiceSource @Inject constructor(
    val api: DoppioApiService,
    private val embedder: VoiceEmbedder,
    private val store: VoicePackStore,
    val logger: EventLog,
) {
    /**
     * UNLIMITED capacity means trySend never waits or fails for lack of room.
     */
    val jobs = Channel<VoiceJob>(Channel.UNLIMITED)
    val pending = AtomicInteger(0)
    /**
     * SupervisorJob keeps one failed child from cancelling the scope and its siblings.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // Processing starts when the object is built, so jobs are consumed as soon as they are
        // queued.
        scope.launch { ChunkProcessingLambda(this@VoiceSource, scope).run() }
    }

    /** Queues the chunk for speaker matching when its lines name speakers and the voice pack is on the phone. */
    fun storeChunk(sessionId: String, index: Int, wav: ByteArray, lines: List<ChunkLineDto>) {
        // Chunks with no speaker lines, or sent while the pack is not installed, are dropped
        // without being counted.
        val speakers = lines.mapNotNull { it.speaker }
        if (speakers.isEmpty() || !store.isInstalled()) return
        // pending goes up before the send, so awaitIdle cannot see zero while a job sits in the
        // channel.
        pending.incrementAndGet()
        jobs.trySend(VoiceJob(sessionId, index, wav, speakers))
    }

    /**
     * The voiceprint of the chunk's speech (16 kHz mono PCM after the WAV header), sent under each
     * speaker label of the chunk for the backend to resolve against the enrolled voices. The job
     * keeps the labels without their times, so labels that share a chunk share its voiceprint and
     * are sent as overlapping one another.
     */
    suspend fun process(job: VoiceJob) {
        // Skips the 44-byte WAV header and reads the rest as little-endian 16-bit samples; the wav
        // must be at least 44 bytes or wrap throws, and a trailing odd byte is ignored.
        val pcm = ByteBuffer.wrap(job.wav, 44, job.wav.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samples = FloatArray(pcm.remaining()) { pcm.get(it) / 32768f }
        val speech = voiceActivityAnalysis(samples)
        val voiceprint = ChunkEmbeddingLambda(speech.cleaned, embedder).invoke().toList()
        // distinct makes each repeated label one entry, and labels - it leaves the chunk's other
        // labels.
        val labels = job.lines.distinct()
        // The sample spans the whole chunk, from 0 to samples.size / 16, which at 16 kHz is
        // milliseconds: 32000 samples end at 2000.
        val sample = ResolveSampleDto(voiceprint, speech.seconds, 0, samples.size / 16)
        ResolveLambda(this, job, labels.map { ResolveLabelDto(it, voiceprint, speech.seconds, labels - it, listOf(sample)) }).invoke()
    }

    /** Waits up to [timeoutMs] for the queued jobs to be processed. */
    suspend fun awaitIdle(timeoutMs: Long) {
        // Polls every 100 ms; on timeout withTimeoutOrNull returns null and the method returns
        // normally, with jobs possibly still pending.
        withTimeoutOrNull(timeoutMs) { while (pending.get() > 0) delay(100) }
    }
}
