package app.capture

/** The format of a PCM WAV file: its sample rate, channel count and the bytes of audio data. */
data class TranscodeResult(val sampleRate: Int, val channels: Int, val dataBytes: Long)
