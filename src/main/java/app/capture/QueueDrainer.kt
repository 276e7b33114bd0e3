/*
 * Passes queued chunks to the processor in order until the queue is empty or the shared stopped
 * flag is set.
 */
package app.capture

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

internal class QueueDrainer(
    private val stopped: AtomicBoolean,
    private val queue: ConcurrentLinkedQueue<Any?>,
    private val processor: ChunkProcessor,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        while (!stopped.get()) {
            val chunk = queue.poll() ?: break
            // A failed chunk sets the shared flag, which ends this drain and any later one that
            // shares the flag.
            if (!processor(chunk)) {
                stopped.set(true)
            }
        }
    }
}
