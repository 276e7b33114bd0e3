package app.billing.ui

import java.text.DateFormat
import java.time.Instant
import java.util.Date

/**
 * An ISO instant as a date in [style] (a [DateFormat] style such as [DateFormat.MEDIUM]) in the
 * device's locale and time zone.
 */
fun formatInstant(style: Int, instant: String): String =
    DateFormat.getDateInstance(style).format(Date.from(Instant.parse(instant)))
