/*
 * Formats a millisecond count as a clock-style duration.
 */
package app.assistant

/** Times as the session screen writes them. */
object FormattingUtils {
    /** [ms] milliseconds as m:ss, or h:mm:ss from an hour on; for example 65 000 gives "1:05". */
    fun formatTimestamp(ms: Int): String {
        val seconds = ms / 1_000
        val hours = seconds / 3_600
        // Leftover milliseconds are dropped: 3 725 000 gives 1 hour, 2 minutes and 5 seconds, so
        // "1:02:05".
        return if (hours > 0) "%d:%02d:%02d".format(hours, seconds / 60 % 60, seconds % 60) else "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
