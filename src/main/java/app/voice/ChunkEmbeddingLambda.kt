/*
 * Computes one voiceprint for a sample buffer. Buffers up to 96000 samples are embedded whole;
 * longer ones are cut into near-equal consecutive chunks, each embedded on the Default dispatcher,
 * and the chunk vectors go to sampleEstimate with each chunk's length.
 */
package app.voice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChunkEmbeddingLambda(private val audio: FloatArray, private val embedder: VoiceEmbedder) {
    suspend operator fun invoke(): FloatArray {
        // Long runs are embedded in chunks; the chunk vectors are combined using each chunk's length.
        val ranges = if (audio.size <= 96000) {
            listOf(0 until audio.size)
        } else {
            // For example, 200000 samples give count 3 and size 66666, so the last chunk absorbs
            // the remainder and holds 66668 samples.
            val count = (audio.size + 96000 - 1) / 96000
            val size = audio.size / count
            check(size >= 48000) { "window too short" }
            (0 until count).map { index ->
                val start = index * size
                val end = if (index == count - 1) audio.size else start + size
                start until end
            }
        }
        if (ranges.size == 1) return withContext(Dispatchers.Default) { embedder.computeVoiceprint(audio) }
        val vectors = ranges.map { range ->
            val chunk = audio.copyOfRange(range.first, range.last + 1)
            withContext(Dispatchers.Default) { embedder.computeVoiceprint(chunk) }
        }
        return sampleEstimate(vectors, ranges.map { (it.last - it.first + 1).toFloat() })
    }
}
