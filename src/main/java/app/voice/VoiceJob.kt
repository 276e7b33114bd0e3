package app.voice

/**
 * Index is the chunk position sent with the resolve request.
 */
data class VoiceJob(val sessionId: String, val index: Int, val wav: ByteArray, val lines: List<String>)
