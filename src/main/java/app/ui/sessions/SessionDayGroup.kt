package app.ui.sessions

import app.data.sessions.SessionItem
import java.time.LocalDate

/** The header of one day of the library: the day, whether it is today, and whether it starts open. */
data class DayHeader(val date: LocalDate, val isToday: Boolean, val expandedByDefault: Boolean) {
    /** The day as the list keys and remembers it, e.g. "2024-03-05". */
    val key: String get() = date.toString()

    /** Whether the day starts open. */
    val isExpandedByDefault: Boolean get() = expandedByDefault
}

/** One day's sessions under their [header]. */
data class SessionDayGroup(val header: DayHeader, val items: List<SessionItem>)
