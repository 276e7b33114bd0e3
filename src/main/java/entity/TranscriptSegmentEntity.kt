package entity

/**
 * Times are Int milliseconds; nothing here ties startMs, endMs or idx together.
 */
data class TranscriptSegmentEntity(
    val id: String,
    val sessionId: String,
    val idx: Int,
    val startMs: Int,
    val endMs: Int,
    val text: String,
    val speaker: String?,
    val speakerName: String?,
    val speakerSuggested: Boolean?,
    val clusterId: String?
)
