/*
 * Groups items under one LocalDate with today and open-by-default flags; dateText returns the ISO
 * yyyy-MM-dd form.
 */
package app.notes

import java.time.LocalDate

data class DateBucket(
  val date: LocalDate,
  val isToday: Boolean,
  val openByDefault: Boolean,
) {
  fun dateText(): String = date.toString()
}
