/*
 * Records 16 kHz mono 16-bit microphone audio on a background thread into one WAV file, and also
 * cuts it into 45-second WAV chunks handed to the sink. start opens the microphone and the file.
 * captureLoop writes each read to both the file and the chunk buffer. stop and release clear
 * recording before joining that thread. Pause and resume only change the phase, and the loop then
 * drops reads. On Android Q and later, a callback turns system silencing of the microphone into a
 * state message.
 */
package app.capture

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import app.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class LiveRecorder @Inject constructor(
    private val audioStore: AudioFileCache,
    @ApplicationContext private val context: Context,
) {
    /**
     * Receives the chunk index, its start offset in milliseconds and a complete WAV chunk. It runs
     * on the capture thread, or on the thread calling stop for the last chunk.
     */
    @Volatile
    var sink: ((Int, Long, ByteArray) -> Unit)? = null

    @Volatile
    var audioRecord: AudioRecord? = null
    var thread: Thread? = null

    @Volatile
    var recording: Boolean = false

    @Volatile
    var finishing = false
    var tempFile: File? = null
    var randomAccessFile: RandomAccessFile? = null
    /**
     * PCM bytes written after the header; it sets the duration, the final header sizes and whether
     * stop returns a file.
     */
    var byteCount = 0L
    /**
     * Despite its name, frameCount counts milliseconds of audio already cut into chunks, and it
     * becomes the start offset of the next chunk.
     */
    var chunkIndex = 0
    var frameCount = 0L

    @Volatile
    private var silenced = false

    val stateHolder = MutableStateFlow(RecorderState())
    val state: StateFlow<RecorderState> = stateHolder.asStateFlow()

    /**
     * Holds PCM until a chunk is full: 1,440,000 bytes, which is 45 s at 32,000 bytes per second.
     */
    val buffer = ByteArrayOutputStream(CHUNK_BYTES)

    val audioManager: AudioManager by lazy {
        context.getSystemService(AudioManager::class.java)!!
    }

    /**
     * Built only on Q and later, so the !! uses below rely on the same version checks.
     */
    val recordingCallback: RecordingCallback? =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) RecordingCallback(this) else null

    /**
     * Opens the microphone and starts the capture thread, writing the recording to
     * `recordings/rec-<millis>.wav` (header first, rewritten on stop). False when the microphone
     * cannot be opened or a recording is already running.
     */
    fun start(): Boolean {
        if (recording || finishing) return false
        val record = createAudioRecord() ?: return false
        val file = File(audioStore.directory.also { it.mkdirs() }, "rec-${System.currentTimeMillis()}.wav")
        // A header with zero sizes reserves the first 44 bytes, so audio is written after it; stop
        // seeks back and fills in the real sizes.
        val out = runCatching { RandomAccessFile(file, "rw").also { it.write(wavHeader(0)) } }.getOrNull()
        if (out == null) {
            runCatching { record.release() }
            return false
        }
        runCatching { record.startRecording() }
        // Failures of startRecording are caught, so the resulting state decides; on failure the
        // half-made file is deleted.
        if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            runCatching { record.release() }
            runCatching { out.close() }
            file.delete()
            return false
        }
        audioRecord = record
        tempFile = file
        randomAccessFile = out
        byteCount = 0L
        chunkIndex = 0
        frameCount = 0L
        buffer.reset()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            runCatching { audioManager.registerAudioRecordingCallback(recordingCallback!!, null) }
        }
        // Set only once every field is ready, because the capture thread starts next and the guard
        // at the top of start reads this flag.
        recording = true
        stateHolder.update { RecorderState(RecorderPhase.Recording, startedAt = System.currentTimeMillis()) }
        thread = Thread({ captureLoop(record, out) }, "live-recorder").also { it.start() }
        return true
    }

    /** Reads PCM while recording; paused reads are dropped, every 45 s of audio is one chunk. */
    private fun captureLoop(record: AudioRecord, out: RandomAccessFile) {
        // 3,200 bytes per read: 1,600 two-byte samples, or 100 ms of audio.
        val pcm = ByteArray(SAMPLE_RATE / 10 * BYTES_PER_SAMPLE)
        while (recording) {
            val n = record.read(pcm, 0, pcm.size)
            // recording is checked again because stop can clear it during a blocking read; reads
            // while paused are dropped, so paused time never reaches the file or the chunks.
            if (n <= 0 || !recording || state.value.phase == RecorderPhase.Paused) continue
            runCatching { out.write(pcm, 0, n) }
            stateHolder.update { it.copy(level = peakLevel(pcm, n)) }
            byteCount += n
            buffer.write(pcm, 0, n)
            if (buffer.size() >= CHUNK_BYTES) flushChunk()
        }
    }

    /** The loudest sample of [n] bytes of 16-bit little-endian PCM, as a share of full scale. */
    private fun peakLevel(pcm: ByteArray, n: Int): Float {
        var peak = 0
        // Steps over whole 2-byte samples and skips a trailing odd byte. The high byte is
        // sign-extended, so bytes 0x00, 0x80 give -32768 and a level of 1.0.
        for (i in 0 until n - 1 step 2) {
            peak = maxOf(peak, kotlin.math.abs((pcm[i + 1].toInt() shl 8) or (pcm[i].toInt() and 0xff)))
        }
        return peak / 32768f
    }

    /** Stops taking audio until [resume]; the time paused is not recorded. */
    fun pause() {
        if (!recording) return
        stateHolder.update {
            if (it.phase != RecorderPhase.Recording) it
            else it.copy(phase = RecorderPhase.Paused, elapsedBeforeMs = elapsedMs())
        }
    }

    fun resume() {
        if (!recording) return
        stateHolder.update {
            if (it.phase != RecorderPhase.Paused) it
            else it.copy(phase = RecorderPhase.Recording, startedAt = System.currentTimeMillis())
        }
    }

    /** The length of audio recorded so far. */
    fun elapsedMs(): Long = durationMillis

    fun recordedBytes(): Long = byteCount

    /**
     * Ends the recording and keeps it: flushes the last chunk, rewrites the WAV header with the
     * final size and returns the file, or null when nothing was recorded.
     */
    fun stop(): File? {
        if (!recording) return null
        // Clearing the flag ends the capture loop first. The join waits up to 1.5 s so the thread
        // is done with the buffer and file before they are flushed and closed.
        recording = false
        unregisterCallback()
        runCatching { thread?.join(1_500) }
        runCatching { audioRecord?.stop() }
        runCatching { audioRecord?.release() }
        audioRecord = null
        // Whatever is left, under 45 s, becomes a last and shorter chunk, sent on the caller's
        // thread.
        if (buffer.size() > 0) flushChunk()
        val file = tempFile
        randomAccessFile?.let { out ->
            runCatching {
                out.seek(0L)
                // Example: 960,000 bytes (30 s) give a data size of 960,000 and a RIFF size of
                // 960,036.
                out.write(wavHeader(byteCount.toInt()))
                out.close()
            }
            randomAccessFile = null
        }
        val recorded = byteCount > 0
        tempFile = null
        stateHolder.update { RecorderState() }
        return if (file == null || !recorded) null else file
    }

    /**
     * Ends the recording and discards it: the same shutdown order as stop, but no last chunk is
     * sent and the file is deleted.
     */
    fun release() {
        recording = false
        unregisterCallback()
        runCatching { thread?.join(1_000) }
        runCatching { audioRecord?.stop() }
        runCatching { audioRecord?.release() }
        audioRecord = null
        runCatching { randomAccessFile?.close() }
        randomAccessFile = null
        tempFile?.delete()
        tempFile = null
        buffer.reset()
        stateHolder.update { RecorderState() }
    }

    fun flushChunk() {
        val pcm = buffer.toByteArray()
        buffer.reset()
        if (pcm.isEmpty()) return

        // The index and start offset advance before the sink check, so numbering continues while
        // no sink is set.
        val index = chunkIndex++
        val start = frameCount
        // 16 kHz mono 16-bit PCM is 32 bytes per millisecond
        frameCount += pcm.size / 32
        val sink = sink ?: return

        val wav = ByteArrayOutputStream(WAV_HEADER_BYTES + pcm.size)
        wav.write(wavHeader(pcm.size))
        wav.write(pcm)
        sink(index, start, wav.toByteArray())
    }

    /**
     * Example: 1,440,000 bytes are 720,000 samples, and 720,000 × 1000 / 16,000 = 45,000 ms.
     */
    val durationMillis: Long
        get() = (byteCount / BYTES_PER_SAMPLE) * 1000L / SAMPLE_RATE

    /**
     * Called from the recording callback. A repeated value is ignored, and the message clears once
     * the microphone is no longer silenced.
     */
    fun setSilenced(value: Boolean) {
        if (silenced == value) return
        silenced = value
        stateHolder.update {
            it.copy(
                message = if (value) context.getString(R.string.mic_blocked) else null,
            )
        }
    }

    /**
     * Also resets the silenced flag, so the next recording starts as not silenced.
     */
    fun unregisterCallback() {
        silenced = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
            runCatching {
                audioManager.unregisterAudioRecordingCallback(recordingCallback!!)
            }
    }

    companion object {
        private const val SAMPLE_RATE = 16_000
        private const val CHANNEL_IN = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        private const val CHANNELS = 1
        private const val BYTES_PER_SAMPLE = 2
        private const val WAV_HEADER_BYTES = 44
        private const val CHUNK_BYTES = 1_440_000

        /**
         * Returns null when the platform rejects the format, construction throws, or the record
         * does not initialise. The buffer is at least 16,000 bytes, half a second of audio.
         */
        fun createAudioRecord(): AudioRecord? {
            val minBuffer =
                AudioRecord.getMinBufferSize(
                    SAMPLE_RATE,
                    CHANNEL_IN,
                    AUDIO_FORMAT,
                )
            if (minBuffer <= 0) return null

            val record =
                runCatching {
                    AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        SAMPLE_RATE,
                        CHANNEL_IN,
                        AUDIO_FORMAT,
                        max(minBuffer, SAMPLE_RATE)
                    )
                }.getOrNull()
                    ?: return null

            if (record.state != AudioRecord.STATE_INITIALIZED) {
                runCatching { record.release() }
                return null
            }
            return record
        }

        fun wavHeader(pcmBytes: Int): ByteArray {
            val totalAudioLen = pcmBytes.toLong()
            // The RIFF size counts everything after its own 8-byte tag and length, so it is the
            // audio size plus 36.
            val totalDataLen = totalAudioLen + WAV_HEADER_BYTES - 8
            val header = ByteBuffer.allocate(WAV_HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN)
            header.put("RIFF".toByteArray(Charsets.US_ASCII))
            header.putInt(totalDataLen.toInt())
            header.put("WAVE".toByteArray(Charsets.US_ASCII))
            header.put("fmt ".toByteArray(Charsets.US_ASCII))
            header.putInt(16)   // Sub-chunk size
            header.putShort(1)  // Audio format (1 = PCM)
            header.putShort(CHANNELS.toShort())
            header.putInt(SAMPLE_RATE)
            header.putInt(SAMPLE_RATE * BYTES_PER_SAMPLE) // Byte rate
            header.putShort(BYTES_PER_SAMPLE.toShort()) // Block align
            header.putShort(16)  // Bits per sample
            header.put("data".toByteArray(Charsets.US_ASCII))
            header.putInt(totalAudioLen.toInt())
            return header.array()
        }
    }
}
