package app.ui.components

/** The colour family of a status badge or chip. */
enum class BadgeTone { Neutral, Brand, Accent, Success, Warning, Danger }
