/*
 * Detects taps within a pointer-input area split into equal-width slots, one per item. It writes
 * the tapped slot's index into the shared int state. With no items, taps change nothing.
 */
package app.admin.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private class SubmitFeedbackAction(private val items: List<Any?>, private val state: MutableIntState) {
    suspend fun invoke(scope: PointerInputScope) {
        // Selects the bar under the tapped x position
        val actionHandler: (Offset) -> Unit = { offset ->
            if (items.isNotEmpty()) {
                // For example, 300 px width and 5 items give 60 px bars. A tap at x = 150 gives
                // 2.5, which truncates to index 2. Positions past the edge clamp to 4.
                val barWidth = scope.size.width.toFloat() / items.size
                state.intValue = (offset.x / barWidth).toInt().coerceIn(0, items.lastIndex)
            }
        }
        scope.detectTapGestures(onTap = actionHandler)
    }
}
