package app.ui.pullrefresh

import app.books.BookInfo

// What the library's card (SessionCard in DoppioCardLambda.kt) reads of a session under its own names.

/** A session still waiting for its name is new: the card marks it with a dot. */
val BookInfo.isNew: Boolean? get() = namingPending

/** Who recorded the session (in a team space), first on the card's meta line. */
val BookInfo.category: String? get() = recorderName

/** The recording's length in seconds. */
val BookInfo.duration: Int? get() = durationSec
