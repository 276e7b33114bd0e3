/*
 * Turns a byte count into a short readable size with one decimal.
 */
package app.ui.components

import java.util.Locale

/** A byte count for people: "512 B", "1.5 KB", "12.0 MB" (steps of 1024). */
fun formatBytes(bytes: Long): String {
    if (bytes < 1024) return "$bytes B"
    val units = listOf("KB", "MB", "GB", "TB")
    var value = bytes / 1024.0
    var unit = 0
    // For example, 1536 bytes becomes "1.5 KB". The loop stops at TB, so larger values keep
    // growing past 1024 TB.
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    return String.format(Locale.US, "%.1f %s", value, units[unit])
}
