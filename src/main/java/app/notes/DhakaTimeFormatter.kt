/*
 * Turns an ISO-8601 instant into a label of the form "<prefix>, h:mm AM/PM" in the fixed
 * Asia/Dhaka zone, whatever zone the device is in. The prefix is Today, Yesterday, or day and
 * month, with the year added only when it differs from the current year. Bengali mode swaps in
 * Bengali words and month names, then converts every digit.
 */
package app.notes

import java.time.Instant
import java.time.ZoneId

object DhakaTimeFormatter {
  val DHAKA_ZONE: ZoneId = ZoneId.of("Asia/Dhaka")
  val ENGLISH_MONTHS =
    arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
  val BENGALI_MONTHS =
    arrayOf(
      "জানু",
      "ফেব",
      "মার্চ",
      "এপ্রি",
      "মে",
      "জুন",
      "জুল",
      "আগ",
      "সেপ",
      "অক্টো",
      "নভে",
      "ডিসে",
    )

  /**
   * Each ASCII digit is moved by its offset from '0' onto the Bengali digit block; AM, PM and all
   * other characters stay unchanged.
   */
  fun toBengaliDigits(value: String): String =
    value.map { ch -> if (ch in '0'..'9') ('০'.code + (ch.code - '0'.code)).toChar() else ch }
      .joinToString("")

  fun formatTimestamp(iso: String?, bengali: Boolean = false): String {
    val now = java.time.Instant.now()
    // Null or unparseable input returns an empty string rather than throwing.
    val date =
      iso?.let { runCatching { Instant.parse(it) }.getOrNull() }?.atZone(DHAKA_ZONE)
        ?: return ""
    // The current time is read once and converted in the same zone, so Today and Yesterday follow
    // the Dhaka calendar.
    val nowDate = now.atZone(DHAKA_ZONE).toLocalDate()
    // Hour 0 prints as 12 AM and hour 13 as 1 PM; minute 7 is padded to 07.
    val hour12 = date.hour % 12
    val hourText = if (hour12 == 0) "12" else hour12.toString()
    val minuteText = date.minute.toString().padStart(2, '0')
    val amPm = if (date.hour < 12) "AM" else "PM"
    val time = "$hourText:$minuteText $amPm"
    val prefix =
      when {
        date.toLocalDate() == nowDate -> if (bengali) "আজ" else "Today"
        date.toLocalDate() == nowDate.minusDays(1) -> if (bengali) "গতকাল" else "Yesterday"
        else -> {
          val months = if (bengali) BENGALI_MONTHS else ENGLISH_MONTHS
          // monthValue runs from 1 to 12, so subtracting 1 indexes the twelve-entry arrays.
          val month = months[date.monthValue - 1]
          "${date.dayOfMonth} $month${if (date.year == nowDate.year) "" else " ${date.year}"}"
        }
      }
    val result = "$prefix, $time"
    return if (bengali) toBengaliDigits(result) else result
  }
}
