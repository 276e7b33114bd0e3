package app.text

/** [value], or null when it is null, empty or only whitespace. */
fun nullIfBlank(value: String?): String? = value?.takeIf { it.isNotBlank() }
