/*
 * Uploads one audio chunk, making up to three attempts with 1.5 s between them. On success the
 * chunk is marked in the session and stored with its transcript lines. A 402 flags quota and
 * stops, rejected codes drop the chunk, and unauthorized codes or three failures put it back in
 * the controller's queue. The controller's in-flight count is decremented on every exit, including
 * exceptions.
 */
package app.capture

import kotlinx.coroutines.delay

class ChunkUploadJob(
  private val owner: LiveCaptureController,
  private val sessionId: String,
  private val chunk: AudioChunk,
  private val session: UploadSession?,
) {
    suspend fun run() {
        try {
            for (attempt in 0 until 3) {
                val up = owner.poster.transcribeChunk(sessionId, chunk.index, chunk.startMs, chunk.wav)
                val code = up.code
                var msg = up.reason
                val lines = up.lines
                // For example, code -1 with reason "timeout" on the second attempt gives "-1
                // timeout (attempt 2)".
                var errLabel = code.toString() + (if (code < 0) " " + msg else "") + (if (attempt > 0) " (attempt " + (attempt + 1) + ")" else "")
                owner.log.add("chunk " + chunk.index + " → " + errLabel)
                if (code in 200..299) {
                    // Progress fires only when the index is new to the set, so a repeated upload
                    // is counted once.
                    if (session != null && session.uploadedChunks.add(chunk.index)) {
                        owner.progressTracker.onChunkUploaded(sessionId)
                    }
                    owner.voice.storeChunk(sessionId, chunk.index, chunk.wav, lines)
                    return
                }
                if (code == 402) {
                    if (session != null && !session.quotaExceeded) {
                        session.quotaExceeded = true
                        owner.stateEvents.tryEmit(QuotaEvent(StopReason.MidRecording, msg))
                    }
                    return
                }
                if (LiveCaptureController.rejectedStatusCodes.contains(code)) return
                if (LiveCaptureController.unauthorizedStatusCodes.contains(code)) break
                delay(1500L)
            }
            // Not delivered: keep the chunk for a later drain pass.
            synchronized(owner.lock) { owner.postedChunks.add(chunk) }
        } finally {
            owner.inFlight.decrementAndGet()
        }
    }
}
