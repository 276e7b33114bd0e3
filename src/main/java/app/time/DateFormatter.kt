/*
 * Turns an ISO-8601 instant string into a localized date in the device's time zone. The 1-based
 * style number picks how long the format is, and the Bengali flag picks the locale.
 */
package app.time

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** Formats the server's ISO-8601 timestamps for the cards. */
object DateFormatter {
    /**
     * [iso] as a local date in the [style]-th of FormatStyle's styles counted from 1 (FULL, LONG,
     * MEDIUM, SHORT; 4 is SHORT), in Bengali when [bengali]; empty when [iso] does not parse.
     */
    fun format(iso: String, style: Int, bengali: Boolean): String {
        val instant = runCatching { Instant.parse(iso) }.getOrNull() ?: return ""
        // A style outside 1 to 4 is clamped rather than throwing, so 0 gives FULL and 7 gives
        // SHORT.
        val formatStyle = FormatStyle.values()[(style - 1).coerceIn(0, FormatStyle.values().size - 1)]
        val locale = if (bengali) Locale.forLanguageTag("bn") else Locale.getDefault()
        return DateTimeFormatter.ofLocalizedDate(formatStyle).withLocale(locale)
            .format(instant.atZone(ZoneId.systemDefault()))
    }
}
