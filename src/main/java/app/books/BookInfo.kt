package app.books

/** A session as the device keeps it (Room's `sessions` table): the home's and library's rows. */
typealias BookInfo = entity.SessionEntity

/** The session's id, as the home column's dispatch reads it. */
val BookInfo.value: String get() = id
