package transcription

/** How far a session's transcription is: [done] of [total] parts (none known while total is 0). */
data class TranscriptionProgress(val done: Int = 0, val total: Int = 0) {
    /** The share done, 0 to 1; 0 while the total is unknown. */
    val fraction: Float get() = if (total > 0) done.toFloat() / total else 0f
}
