package entity

/**
 * Linked to one session by sessionId; owner and dueHint may be null.
 */
data class ActionItemEntity(
    val id: String,
    val sessionId: String,
    val text: String,
    val owner: String?,
    val dueHint: String?,
    val done: Boolean
)
