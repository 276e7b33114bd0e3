package entity

/**
 * Linked to a session by sessionId; durationSec may be null when unknown.
 */
data class LocalAudioEntity(
    val sessionId: String,
    val filePath: String,
    val mimeType: String,
    val durationSec: Int?,
    val sizeBytes: Long,
    val createdAt: Long
)
