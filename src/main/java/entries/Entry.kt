package entries

/** One entry of a section: its [text] and, when counted, its [count]. */
data class Entry(val count: Double?, val text: String)

/** A titled group of entries, edited as a whole. */
data class EntrySection(val title: String, val entries: List<Entry> = emptyList())
