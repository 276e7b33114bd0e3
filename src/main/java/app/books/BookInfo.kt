package app.books

/** A session as the device keeps it (Room's `sessions` table): the home's and library's rows. */
typealias BookInfo = entity.SessionEntity
