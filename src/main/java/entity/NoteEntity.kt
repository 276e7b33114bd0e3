package entity

/**
 * anchorMs is nullable, so a note need not point to a time.
 */
data class NoteEntity(
    val id: String,
    val sessionId: String,
    val anchorMs: Int?,
    val text: String,
    val createdAt: String,
    val updatedAt: String?
)
