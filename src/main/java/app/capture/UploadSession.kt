package app.capture

import java.util.Collections
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred

/**
 * Shared across upload jobs, so the set is synchronized and the flags are volatile.
 */
class UploadSession {
    val job = CompletableDeferred<String?>()
    val uploadedChunks: MutableSet<Int> = Collections.synchronizedSet(HashSet<Int>())
    /**
     * -1 means no chunk has been indexed yet.
     */
    val lastIndex = AtomicInteger(-1)
    @Volatile var closed = false
    @Volatile var running = false
    @Volatile var quotaExceeded = false
    /** Set when the recording stopped before the live session was created. */
    @Volatile var stopped = false
    /** Its chunks still held by the controller that records it; set when recording starts. */
    lateinit var store: ChunkStore
}
