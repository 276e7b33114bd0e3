/*
 * Holds the result type of a voice activity analysis, and combines several voiceprints into one
 * vector of unit length.
 */
package app.voice

/**
 * What [voiceActivityAnalysis] finds in a recording: the [seconds] of speech, the share of clipped
 * samples, the loudness of the loudest frames, the speech alone ([cleaned]) and the noise floor.
 */
class AudioAnalysis(
    val seconds: Float,
    val clippedRatio: Float,
    val loudestRms: Float,
    val cleaned: FloatArray,
    val noiseFloor: Float,
)

/**
 * One voiceprint from the voiceprints of several stretches of audio: their mean weighted by
 * [weights] (each stretch's length), scaled to unit length.
 */
fun sampleEstimate(vectors: List<FloatArray>, weights: List<Float>): FloatArray {
    /**
     * An empty list throws here.
     */
    val sum = FloatArray(vectors.first().size)
    /**
     * Every vector must be as long as the first, and weights at least as long as vectors. The sum
     * is not divided by the total weight, since normalising below removes that scale.
     */
    vectors.forEachIndexed { i, vector -> vector.forEachIndexed { d, value -> sum[d] += value * weights[i] } }
    val norm = kotlin.math.sqrt(sum.fold(0.0) { acc, value -> acc + value * value })
    /**
     * For example, [1, 0] with weight 3 and [0, 1] with weight 4 sum to [3, 4], whose norm is 5,
     * giving [0.6, 0.8]. A zero sum is returned as it is.
     */
    return if (norm == 0.0) sum else FloatArray(sum.size) { (sum[it] / norm).toFloat() }
}
