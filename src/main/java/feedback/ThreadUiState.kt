/*
 * Holds a feedback thread screen's state, starting in loading with no thread.
 */
package feedback

import com.ralmeren.core.network.dto.FeedbackThreadDto

data class ThreadUiState(
    val thread: FeedbackThreadDto? = null,
    val loading: Boolean = true,
    val reply: String = "",
    val sending: Boolean = false,
    val error: String? = null,
) {
    /**
     * Prints as "UiState" and includes the reply text.
     */
    override fun toString(): String =
        "UiState(thread=$thread, loading=$loading, reply=$reply, sending=$sending, error=$error)"
}
