package app.widget

/** The widget's three layouts, by the size the launcher gives it. */
enum class RetryPolicy { Small, Medium, Large }
