package data

/** One group of the library list: a day's header and its sessions. */
typealias ItemGroup = app.ui.sessions.SessionDayGroup

/** One row of a library group: a session. */
typealias GroupItem = app.data.sessions.SessionItem
