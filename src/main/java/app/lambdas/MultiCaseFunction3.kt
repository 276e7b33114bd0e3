/*
 * Runs one of two callbacks picked by caseIndex: the first releases a mutex, and the second takes
 * an audio chunk given as index, duration and WAV bytes. For a chunk it records the highest index,
 * then under the controller's lock it either reads the session id or buffers the chunk, and it
 * uploads only after the lock is released.
 */
package app.lambdas

import app.capture.AudioChunk
import app.capture.IndexAccumulator
import app.capture.LiveCaptureController
import app.capture.UploadSession
import kotlinx.coroutines.sync.MutexImpl

class MultiCaseFunction3(
    @JvmField val first: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val second: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (caseIndex) {
        0 -> {
            second as MutexImpl.CancellableContinuationWithOwner
            val mutex = first as MutexImpl
            // Clear the owner, then release the lock.
            mutex.owner.value = null
            mutex.unlock(null)
            Unit
        }

        else -> {
            val currentSession = first as LiveCaptureController
            val capturedSession = second as UploadSession
            val index = p1 as Int
            val durationMs = p2 as Long
            val wav = p3 as ByteArray
            val chunk = AudioChunk(index, durationMs, wav)
            // This atomic update of lastIndex happens before the lock is taken.
            capturedSession.lastIndex.accumulateAndGet(index, IndexAccumulator())
            var capturedSessionId: String?
            synchronized(currentSession.lock) {
                capturedSessionId = currentSession.sessionId
                // With no session id, the chunk is buffered only if the upload session is neither
                // running nor closed and fewer than 40 chunks are held, and it is dropped
                // otherwise.
                if (capturedSessionId == null &&
                    !capturedSession.running &&
                    !capturedSession.closed &&
                    currentSession.chunks.size < 40
                ) {
                    currentSession.chunks += chunk
                }
            }
            val sessionId = capturedSessionId
            // The upload uses the id read under the lock but runs outside it.
            if (sessionId != null) {
                currentSession.uploadChunk(capturedSession, sessionId, chunk)
            }
            Unit
        }
    }
}
