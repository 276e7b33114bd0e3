/*
 * Converts a 16-bit PCM WAV file into AAC-LC audio inside an MPEG-4 container using MediaCodec and
 * MediaMuxer. readWavInfo checks the 44-byte header and returns sample rate, channels and payload
 * size, which encodeWavToAac then uses to configure the encoder and to bound how many bytes it
 * feeds. The encode loop alternates between feeding PCM chunks and draining encoded frames until
 * the encoder reports end of stream.
 */
package app.capture

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AudioTranscoder @Inject constructor() {
    @Throws(IOException::class)
    fun encodeWavToAac(wavFile: File, info: TranscodeResult, outMoFile: File) {
        val outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, info.sampleRate, info.channels).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_BIT_RATE, 48_000)
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384)
        }

        val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        val muxer = MediaMuxer(outMoFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        var muxerStarted = false

        try {
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.start()

            val bufferInfo = MediaCodec.BufferInfo()
            // Byte rate for 16-bit samples, used to turn bytes consumed into timestamps; for
            // example, 44100 Hz stereo gives 176400 bytes per second.
            val bytesPerSecond = info.sampleRate.toLong() * info.channels * 2
            var totalRead = 0L
            var inputFinished = false
            var outputFinished = false
            var audioTrackIndex = -1

            RandomAccessFile(wavFile, "r").use { raf ->
                // Skip the 44-byte WAV header
                raf.seek(44)
                val buffer = ByteArray(16384)

                while (!outputFinished) {
                    if (!inputFinished) {
                        val inputBufferIndex = encoder.dequeueInputBuffer(10000)
                        if (inputBufferIndex >= 0) {
                            val inputBuffer = encoder.getInputBuffer(inputBufferIndex)!!
                            inputBuffer.clear()
                            // Each chunk is capped by the input buffer's capacity, by 16384 and by
                            // what is left of info.dataBytes, so nothing past the counted payload
                            // is fed.
                            var readSize = minOf(inputBuffer.capacity().toLong(), 16384L)
                            val remaining = info.dataBytes - totalRead
                            if (readSize > remaining) readSize = remaining

                            val toRead = readSize.toInt()
                            // Once nothing remains, read stays -1, and the next branch queues the
                            // end-of-stream marker.
                            val read = if (toRead > 0) raf.read(buffer, 0, toRead) else -1
                            
                            // Presentation time in microseconds, taken from bytes already
                            // consumed; for example, 88200 bytes at 176400 bytes per second gives
                            // 500000.
                            val ptsUs = totalRead * 1_000_000L / bytesPerSecond
                            if (read <= 0) {
                                encoder.queueInputBuffer(inputBufferIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputFinished = true
                            } else {
                                inputBuffer.put(buffer, 0, read)
                                encoder.queueInputBuffer(inputBufferIndex, 0, read, ptsUs, 0)
                                totalRead += read
                            }
                        }
                    }

                    val outIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000)
                    // The muxer can only add its track once the encoder reports its real output
                    // format, so it is started here, before any sample is written.
                    if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        audioTrackIndex = muxer.addTrack(encoder.outputFormat)
                        muxer.start()
                        muxerStarted = true
                    } else if (outIndex >= 0) {
                        val outputBuffer = encoder.getOutputBuffer(outIndex)!!
                        // Codec-config buffers hold setup data rather than audio frames, so they
                        // are not written as samples, and empty buffers are skipped as well.
                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                            if (muxerStarted) {
                                outputBuffer.position(bufferInfo.offset)
                                outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                                muxer.writeSampleData(audioTrackIndex, outputBuffer, bufferInfo)
                            }
                        }
                        encoder.releaseOutputBuffer(outIndex, false)
                        // The loop ends only when the encoder passes through the end-of-stream
                        // flag queued on the input side.
                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            outputFinished = true
                        }
                    }
                }
            }
        } finally {
            // Each teardown step is wrapped so that one failure does not skip the rest; the muxer
            // is stopped only if it was started.
            runCatching { encoder.stop() }
            runCatching { encoder.release() }
            if (muxerStarted) runCatching { muxer.stop() }
            runCatching { muxer.release() }
        }
    }

    @Throws(IOException::class)
    fun readWavInfo(file: File): TranscodeResult? {
        RandomAccessFile(file, "r").use { raf ->
            if (raf.length() <= 44) return null
            val header = ByteArray(44)
            raf.readFully(header)
            val bb = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
            
            if (String(header, 0, 4) != "RIFF" || String(header, 8, 4) != "WAVE") return null
            
            // Fixed offsets of the canonical header: format tag at 20, channels at 22, sample rate
            // at 24 and bits per sample at 34.
            val audioFormat = bb.getShort(20).toInt()
            val channels = bb.getShort(22).toInt()
            val sampleRate = bb.getInt(24)
            val bitDepth = bb.getShort(34).toInt()

            // Only plain PCM (tag 1), 16-bit, mono or stereo is accepted, which matches the two
            // bytes per sample assumed when encoding.
            if (audioFormat != 1 || bitDepth != 16 || channels !in 1..2) return null
            // The payload size is everything after the header, not the value of the header's
            // data-chunk size field.
            return TranscodeResult(sampleRate, channels, raf.length() - 44)
        }
    }
}
