package app.ask

// Advances the carousel to the next page every 1900 ms, wrapping around.
suspend fun autoScrollCarousel(carousel: androidx.compose.runtime.MutableIntState) {
    // The first page stays shown for a full interval before the first advance.
    kotlinx.coroutines.delay(1900)
    while (true) {
        val count = RetryPolicy.pages.size
        // Modulo wraps the last page back to 0, e.g. with 3 pages: 2 -> 0; an empty page list
        // would make this divide by zero.
        carousel.intValue = (carousel.intValue + 1) % count
        kotlinx.coroutines.delay(1900)
    }
}
