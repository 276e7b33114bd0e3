/*
 * Scrolls the list one item back from notes, stopping at the first item, and does nothing when
 * disabled or when notes is negative.
 */
package app.assistant

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun decrementPage(enabled: Boolean, notes: Int, pager: LazyListState) {
    if (!enabled || notes < 0) return
    pager.animateScrollToItem((notes - 1).coerceAtLeast(0))
}
