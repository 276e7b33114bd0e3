/*
 * Animates a lazy list to the thread's final message. The emptiness check is needed because
 * lastIndex is -1 for an empty list.
 */
package app.admin.ui2

import androidx.compose.foundation.lazy.LazyListState
import com.ralmeren.core.network.dto.FeedbackThreadDto

private class ScrollToLastMessage(private val thread: FeedbackThreadDto, private val listState: LazyListState) {
    suspend fun invoke() {
        if (thread.messages.isNotEmpty()) {
            listState.animateScrollToItem(thread.messages.lastIndex)
        }
    }
}
