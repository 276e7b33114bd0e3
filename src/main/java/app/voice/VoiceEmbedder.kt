/*
 * Turns samples at 16000 Hz into a unit-length 192-value voiceprint with a sherpa-onnx speaker
 * embedding model from the installed voice pack. The extractor is built on the first call and
 * reused after that. releaseExtractor frees it under a mutex, and the next call then builds it
 * again. Each call opens its own stream and releases it in finally.
 */
package app.voice

import app.errors.AppException
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractor
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractorConfig
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.sqrt

@Singleton
class VoiceEmbedder @Inject constructor(private val store: VoicePackStore) {
    private val mutex = Mutex()
    private var extractor: SpeakerEmbeddingExtractor? = null

    fun computeVoiceprint(samples: FloatArray): FloatArray {
        val engine = extractor ?: run {
            // This fails before any model loading when the pack is absent.
            if (!store.isInstalled()) throw AppException("Voice pack is not on this phone")
            val config = SpeakerEmbeddingExtractorConfig(
                model = File(store.directory(), "3dspeaker_speech_campplus_sv_zh-cn_16k-common.onnx").absolutePath,
                numThreads = 2,
                debug = false,
                provider = "cpu",
            )
            SpeakerEmbeddingExtractor(config = config).also {
                // On a mismatch this throws before the field is assigned, so the next call builds
                // a new extractor.
                check(it.dim() == 192) { "Voice model dimension ${it.dim()} is not 192" }
                extractor = it
            }
        }
        val stream = engine.createStream()
        try {
            stream.acceptWaveform(samples, 16000)
            stream.inputFinished()
            // A stream with too little audio throws IllegalStateException here rather than
            // returning a vector.
            check(engine.isReady(stream)) { "Too little audio for a voiceprint" }
            val vector = engine.compute(stream)
            val norm = sqrt(vector.fold(0.0) { acc, value -> acc + value * value })
            // A zero vector is returned unscaled to avoid dividing by zero; otherwise [3, 4]
            // becomes [0.6, 0.8].
            return if (norm == 0.0) vector.copyOf() else FloatArray(vector.size) { (vector[it] / norm).toFloat() }
        } finally {
            stream.release()
        }
    }

    suspend fun releaseExtractor() = mutex.withLock {
        extractor?.release()
        extractor = null
    }

}
