package app.notes

/** One element of a list grouped under a [DateSection]. */
interface BlockElement
