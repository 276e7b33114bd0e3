/*
 * Keeps timestamped diagnostic lines in a RingBuffer and mirrors them to a file in the app's files
 * directory. On construction it reloads the last lines from that file, and every appended event
 * rewrites the whole file from the buffer.
 */
package app.capture

import android.content.Context
import app.util.RingBuffer
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventLog @Inject constructor(@ApplicationContext context: Context) {

    private val logFile = File(context.filesDir, "capture-diagnostics.log")
    private val maxLines = 200
    private val lines = RingBuffer<String>(17)

    init {
        runCatching {
            if (logFile.exists()) {
                val existing = logFile.readLines()
                // At most maxLines (200) lines go to the buffer; for example, a 250-line file
                // drops its first 50.
                val toKeep = if (existing.size <= maxLines) existing
                             else existing.subList(existing.size - maxLines, existing.size)
                synchronized(lines) {
                    for (line in toKeep) lines.add(line)
                }
            }
        }
    }

    fun appendEvent(event: String) {
        // Each line starts with the UTC ISO-8601 instant printed by Instant.toString.
        val line = "${Instant.now()} $event"
        lines.add(line)
        runCatching {
            val joined = synchronized(lines) {
                lines.items.joinToString(separator = "\n")
            }
            logFile.writeText(joined + "\n")
        }
    }

    fun append(event: String) = appendEvent(event)

    fun add(event: String) = appendEvent(event)

    /** The lines held, oldest first, one per line. */
    fun dump(): String = synchronized(lines) { lines.items.joinToString(separator = "\n") }
}
