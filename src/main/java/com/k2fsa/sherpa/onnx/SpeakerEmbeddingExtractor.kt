/*
 * Stand-in (not the real library) for sherpa-onnx's speaker-embedding extractor, which no package
 * registry serves for the JVM. It sits in the main sources, not in stubs/, because app.voice.VoiceEmbedder
 * compiles against it and the build has no source set for outside classes that the main code needs.
 * It keeps the members the app calls; instead of running the ONNX model it computes a 192-value
 * voiceprint from the samples themselves (the normalised autocorrelation of the audio at lags of 1
 * to 192 samples, averaged over 25 ms frames), so that one voice gives close vectors and another
 * voice different ones. The model file only has to exist.
 */
package com.k2fsa.sherpa.onnx

import java.io.File

/** What the extractor is built from. */
data class SpeakerEmbeddingExtractorConfig(
    val model: String,
    val numThreads: Int = 1,
    val debug: Boolean = false,
    val provider: String = "cpu",
)

/** The audio that one voiceprint is computed from. */
class OnlineStream {
    /**
     * Appended to by acceptWaveform and read by compute; release empties it.
     */
    internal val samples = ArrayList<Float>()
    internal var finished = false

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        // Any rate other than 16000 throws IllegalArgumentException, because the frame length and
        // lags count samples.
        require(sampleRate == 16000) { "Expected 16 kHz audio, got $sampleRate" }
        // Chunks from repeated calls are joined in order, each float boxed into the list.
        samples.forEach { this.samples += it }
    }

    fun inputFinished() {
        finished = true
    }

    fun release() {
        samples.clear()
    }
}

/** Computes voiceprints of [dim] values. */
class SpeakerEmbeddingExtractor(config: SpeakerEmbeddingExtractorConfig) {
    init {
        // Only checks that the path is an existing regular file; its content is never read.
        require(File(config.model).isFile) { "No model at ${config.model}" }
    }

    fun dim(): Int = 192

    fun createStream(): OnlineStream = OnlineStream()

    /** Ready once the input is finished and holds at least one frame. */
    fun isReady(stream: OnlineStream): Boolean = stream.finished && stream.samples.size >= FRAME

    fun compute(stream: OnlineStream): FloatArray {
        val x = stream.samples
        val out = DoubleArray(dim())
        var frames = 0
        var start = 0
        // Only whole frames count. With 1000 samples, frames start at 0 and 400, and the last 200
        // samples are ignored.
        while (start + FRAME <= x.size) {
            var energy = 0.0
            for (i in start until start + FRAME) energy += x[i] * x[i]
            // Frames with zero energy are skipped and left out of the average, which also avoids
            // dividing by zero.
            if (energy > 0.0) {
                for (lag in 1..dim()) {
                    var sum = 0.0
                    // The sum stops at start + FRAME - lag so that i + lag stays inside the frame.
                    // At lag 192, only 208 products are summed.
                    for (i in start until start + FRAME - lag) sum += x[i] * x[i + lag]
                    // Dividing by the frame energy makes each value relative to lag 0, so louder
                    // and quieter takes of one voice give similar numbers.
                    out[lag - 1] += sum / energy
                }
                frames++
            }
            start += FRAME
        }
        // Averages over the counted frames. Audio with no non-silent full frame yields all zeros.
        return FloatArray(dim()) { if (frames == 0) 0f else (out[it] / frames).toFloat() }
    }

    fun release() {}

    private companion object {
        const val FRAME = 400
    }
}
