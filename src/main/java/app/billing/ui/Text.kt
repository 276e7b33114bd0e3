package app.billing.ui

/** A message carrying a literal, already-resolved string (server error, generic error). */
data class Text(val text: String) : Message
