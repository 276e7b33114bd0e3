/*
 * Sends the chunks buffered before the live session id existed, once the session's start job
 * yields that id, and leaves the buffer empty; a null id returns before the buffer is touched.
 */
package app.capture

/**
 * The chunks of [session] the controller still holds: those recorded before the live session id
 * was known. [flush] posts them to the live session and waits for the chunk posts to settle.
 */
class ChunkStore(
    private val session: UploadSession,
    private val owner: LiveCaptureController,
) {
    suspend fun flush() {
        // A session that never started has nothing to post to.
        val sid = session.job.await() ?: return
        // Chunks still buffered are taken and cleared under the lock so none is posted twice.
        val remaining = synchronized(owner.lock) {
            owner.chunks.toList().also { owner.chunks.clear() }
        }
        // Posts go one after another in buffered order.
        for (chunk in remaining) owner.postChunk(session, sid, chunk)
        // Wait until the chunk posts started so far have finished.
        owner.awaitChunkPosts()
    }
}
