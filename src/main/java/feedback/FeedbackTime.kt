/*
 * Turns an ISO-8601 instant into a short local time. Text that does not parse is returned
 * unchanged.
 */
package feedback

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Locale.ENGLISH keeps month abbreviations in English whatever the device language.
 */
private val feedbackTimeFormat = DateTimeFormatter.ofPattern("d MMM, HH:mm", Locale.ENGLISH)

/** When a feedback thread last changed, in the device's zone ("14 Dec, 09:30"); other text as it is. */
fun time(iso: String): String =
    runCatching { feedbackTimeFormat.format(Instant.parse(iso).atZone(ZoneId.systemDefault())) }.getOrDefault(iso)
