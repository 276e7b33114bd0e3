package app.billing.ui

/** A plan checkout target. */
data class Plan(val slug: String) : Choice
