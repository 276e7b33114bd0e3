/*
 * Formats meeting durations as clock text and speaker names for display.
 */
package app.ui.components

/** Text forms of times and names that the meeting screens show. */
object FormatHelpers {
    /** [ms] as "m:ss", or "h:mm:ss" from an hour. */
    fun format(ms: Int): String {
        val total = ms / 1000
        // For example, 3,725,000 ms is 3725 s, which is 1 h, 2 m and 5 s and shows as "1:02:05".
        // Leftover milliseconds are dropped.
        val (h, m, s) = Triple(total / 3600, total / 60 % 60, total % 60)
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
    }
}

/** A speaker's name as shown beside a line. */
fun formatName(name: String): String = name.trim()
