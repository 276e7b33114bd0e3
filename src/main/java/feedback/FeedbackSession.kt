/*
 * Keeps the open sheet's source in one app-wide MutableStateFlow. setCurrent writes it, and
 * observers read it through the read-only userId view. Setting the same value twice emits nothing
 * new.
 */
package feedback

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Which feedback sheet is open, app-wide: the value names where it was opened from ("workspace",
 * "feedback") and is sent with the feedback; null means the sheet is closed.
 */
object FeedbackSession {
    private val current = MutableStateFlow<String?>(null)
    val userId: StateFlow<String?> = current.asStateFlow()

    /** Opens the sheet for [value], or closes it with null. */
    fun setCurrent(value: String?) {
        current.value = value
    }
}
