package app.admin.ui2

import com.ralmeren.core.network.dto.FeedbackThreadDto

data class UiState4(
    val thread: FeedbackThreadDto?,
    val loading: Boolean = false,
    val reply: String = "",
    val busy: Boolean = false,
    val error: String?,
    val toast: String?,
) {
    /** A reply or a status change is on its way (the reply box's spinner). */
    val sending: Boolean get() = busy

    /**
     * Prints the reply text in full and labels the class as UiState.
     */
    override fun toString(): String =
        "UiState(thread=$thread, loading=$loading, reply=$reply, busy=$busy, error=$error, toast=$toast)"
}
