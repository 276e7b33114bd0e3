/*
 * Uploads a recording chunk by chunk: a caller feeds indices to a ChunkProcessor and stops at
 * false. All reads share one RandomAccessFile, so seek and read are locked together, or two chunks
 * could move the same file pointer between them. A 2xx advances progress and stores the chunk; any
 * other status is logged, and errored is set only while still null.
 */
package app.capture

/** Uploads one chunk by its index; false stops the drain. */
internal fun interface ChunkProcessor {
    suspend operator fun invoke(chunk: Any?): Boolean
}

/**
 * Reads chunk [Int] of the recording (45 s of PCM after the 44-byte header), wraps it in a WAV
 * header and posts it; a post that is not taken records [HistoryViewModel.RetryLater] in
 * [errored].
 */
internal class ChunkUploadCoroutine(
    private val dataLen: Long,
    private val file: java.io.RandomAccessFile,
    private val finalizer: Finalizer,
    private val sessionId: String,
    private val errored: java.util.concurrent.atomic.AtomicReference<HistoryViewModel?>,
) : ChunkProcessor {
    override suspend fun invoke(chunk: Any?): Boolean {
        val index = chunk as Int
        val offset = index * CHUNK_BYTES
        if (offset >= dataLen) return true
        // The last chunk is shorter: with 3,000,000 data bytes, index 2 starts at 2,880,000 and
        // reads 120,000.
        val pcm = ByteArray(minOf(CHUNK_BYTES.toLong(), dataLen - offset).toInt())
        synchronized(file) {
            file.seek(44L + offset)
            file.readFully(pcm)
        }
        val wav = LiveRecorder.wavHeader(pcm.size) + pcm
        val up = finalizer.poster.transcribeChunk(sessionId, index, index * CHUNK_MS, wav)
        if (up.code in 200..299) {
            finalizer.progress.onChunkUploaded(sessionId)
            finalizer.voice.storeChunk(sessionId, index, wav, up.lines)
            return true
        }
        finalizer.log.add("finish $sessionId: chunk $index → ${up.code}")
        errored.compareAndSet(null, HistoryViewModel.RetryLater)
        return false
    }

    private companion object {
        const val CHUNK_BYTES = 1_440_000L
        const val CHUNK_MS = 45_000L
    }
}
