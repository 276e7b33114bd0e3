package app.assistant

/**
 * asking and loaded are separate flags, so loading and asking can change independently.
 */
data class AskState(
    val messages: List<AskMessage> = emptyList(),
    val input: String = "",
    val asking: Boolean = false,
    val loaded: Boolean = false,
    /** The session's earlier questions are still being fetched. */
    val loadingSession: Boolean = false,
)
