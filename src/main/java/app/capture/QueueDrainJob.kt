/*
 * Waits for the session id and returns if it is null. Every 10 s it then hands the oldest queued
 * chunk to uploadChunk, for as long as recording runs, this session stays current and quota is not
 * exceeded.
 */
package app.capture

import kotlinx.coroutines.delay

class QueueDrainJob(
  private val session: UploadSession,
  private val owner: LiveCaptureController,
) {
    suspend fun run() {
        val sid = session.job.await() as String?
        if (sid == null) return
        while (owner.running && owner.currentSession === session && !session.quotaExceeded) {
            delay(10_000L)
            val next = synchronized(owner.lock) {
                if (owner.postedChunks.isEmpty()) null else owner.postedChunks.removeAt(0)
            }
            if (next != null) owner.uploadChunk(session, sid, next)
        }
    }
}
