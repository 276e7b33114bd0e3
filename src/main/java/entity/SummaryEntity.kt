package entity

/**
 * language is required here, while the session's language is nullable.
 */
data class SummaryEntity(
    val sessionId: String,
    val overview: String,
    val detail: String?,
    val decisions: String?,
    val nextSteps: String?,
    val language: String,
    val sessionType: String?,
    val sources: String?
)
