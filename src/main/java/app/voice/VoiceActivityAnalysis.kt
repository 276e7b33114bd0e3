/*
 * Splits the buffer into 480-sample frames and measures each frame's RMS. It derives a speech
 * threshold from the quiet end of the sorted values and keeps only the frames above it.
 */
package app.voice

import kotlin.math.sqrt

/** Energy-based VAD and clipping detection on a 16 kHz mono buffer, in frames of 480 samples. */
suspend fun voiceActivityAnalysis(samples: FloatArray): AudioAnalysis {
    val frameCount = samples.size / 480
    // Under 480 samples yields all zeros; RMS and trimming skip any trailing partial frame.
    if (frameCount == 0) return AudioAnalysis(0f, 0f, 0f, FloatArray(0), 0f)

    val rms = FloatArray(frameCount) { frame ->
        var sum = 0.0
        val base = frame * 480
        for (i in base until base + 480) sum += samples[i] * samples[i]
        sqrt(sum / 480).toFloat()
    }
    val sorted = rms.toList().sorted()
    val noise = sorted[frameCount / 20] // 5th percentile ≈ ambient floor
    // Noise of 0.002 triples to 0.006, then is raised to 0.012.
    val threshold = (noise * 3f).coerceIn(0.012f, 0.04f)

    val voiced = (0 until frameCount).filter { rms[it] > threshold }
    val trimmed = FloatArray(voiced.size * 480)
    voiced.forEachIndexed { o, idx ->
        samples.copyInto(trimmed, o * 480, idx * 480, (idx + 1) * 480)
    }

    val clipped = samples.count { it >= 0.99f || it <= -0.99f }.toFloat() / samples.size
    // Mean of the loudest fifth; with 10 frames, indices 8 and 9.
    val loudest = sorted.subList(frameCount * 4 / 5, frameCount).let { it.sum() / it.size }

    return AudioAnalysis(
        seconds = trimmed.size / 16000f,
        clippedRatio = clipped,
        loudestRms = loudest,
        cleaned = trimmed,
        noiseFloor = noise,
    )
}
