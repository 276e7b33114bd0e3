/*
 * Turns a diarisation label into a "Speaker X" name by matching the whole trimmed text, and
 * returns any other text untouched.
 */
package transcript

private val SPEAKER_LABEL = Regex("""(?i)^(?:speaker[_ ]?)?([A-Z]|\d{1,2})$""")

/**
 * The name a transcript shows for [speaker]: a diarisation label ("A", "SPEAKER_1") becomes
 * "Speaker A" / "Speaker 1"; a name stays as it is.
 */
fun speakerDisplayName(speaker: String): String =
    SPEAKER_LABEL.matchEntire(speaker.trim())?.let { "Speaker " + it.groupValues[1].uppercase() } ?: speaker
