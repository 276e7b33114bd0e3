package time

import app.notes.DhakaTimeFormatter

/**
 * [iso] in Bangladesh time, in Bangla digits when [bengali]. [style] is the caller's format code; the app has
 * one format (DhakaTimeFormatter's), which every code gets.
 */
fun formatTimestamp(iso: String, style: Int, bengali: Boolean): String = DhakaTimeFormatter.formatTimestamp(iso, bengali)
