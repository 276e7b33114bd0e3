/*
 * Reads 16-bit mono microphone audio at 16 kHz in blocks on the IO dispatcher, converts each block
 * to floats and keeps all of it, speech or silence, until the blocks loud enough to count as
 * speech add up to the target. Each block's root-mean-square level and the running speech seconds
 * go to the callback. Once initialised, the recorder is stopped and released on every exit.
 */
package app.voice

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import javax.inject.Inject
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Records the voice for an enrolment from the microphone, 16 kHz mono. */
class VoiceRecorder @Inject constructor() {

    /**
     * Records until [TARGET_SECONDS] of speech are in, reporting each tenth of a second's level and
     * the seconds of speech so far to [onLevel]. Returns the samples, or null when the microphone
     * can't be opened or [shouldStop] ends the recording first.
     */
    @SuppressLint("MissingPermission")
    suspend fun record(onLevel: (Float, Float) -> Unit, shouldStop: () -> Boolean): FloatArray? =
        withContext(Dispatchers.IO) {
            // The buffer passed on is at least BLOCK * 2 bytes, one full block of 16-bit samples.
            val minBuffer = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            val record = AudioRecord(
                MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, BLOCK * 2),
            )
            // A recorder that failed to initialise is released here, before the try, since the
            // finally only covers a started recording.
            if (record.state != AudioRecord.STATE_INITIALIZED) {
                record.release()
                return@withContext null
            }
            val out = ArrayList<FloatArray>()
            var speech = 0f
            val block = ShortArray(BLOCK)
            try {
                record.startRecording()
                while (speech < TARGET_SECONDS) {
                    // shouldStop is polled once per block, so a stop takes effect within about a
                    // tenth of a second and the samples so far are dropped.
                    if (shouldStop()) return@withContext null
                    val read = record.read(block, 0, BLOCK)
                    // A zero or negative read ends the recording with null; it also keeps the
                    // division by read below away from zero.
                    if (read <= 0) return@withContext null
                    // Dividing by 32768 maps the 16-bit samples into -1 to just under 1.
                    val samples = FloatArray(read) { block[it] / 32768f }
                    // Root mean square of the block: a block of all 0.5 samples gives 0.5.
                    val level = sqrt(samples.fold(0.0) { acc, s -> acc + s * s } / read).toFloat()
                    // A tenth of a second above the quietest speech counts toward the target.
                    if (level > 0.012f) speech += read / 16000f
                    // Quiet blocks are kept too; only the speech count decides when to stop.
                    out += samples
                    onLevel(level, speech)
                }
            } finally {
                // Runs on every exit from the try, including the null returns.
                record.stop()
                record.release()
            }
            // Joins the blocks in order into one array; 200 full blocks give 320000 samples.
            val all = FloatArray(out.sumOf { it.size })
            var at = 0
            out.forEach { it.copyInto(all, at); at += it.size }
            all
        }

    companion object {
        /** The seconds of speech an enrolment records. */
        const val TARGET_SECONDS = 15f
        /**
         * 1600 samples at 16 kHz is 0.1 s per block.
         */
        private const val BLOCK = 1600
    }
}
