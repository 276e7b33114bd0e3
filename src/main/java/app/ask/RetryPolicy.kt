/*
 * Fixed waiting lines for the ask screen.
 */
package app.ask

/** What the ask screen says, a page at a time ([autoScrollCarousel]), while an answer is awaited. */
object RetryPolicy {
    /**
     * Read by index, so the valid pages are 0 to 2.
     */
    val pages = listOf(
        "Reading your sessions\u2026",
        "Finding the moments that matter\u2026",
        "Writing the answer\u2026",
    )
}
