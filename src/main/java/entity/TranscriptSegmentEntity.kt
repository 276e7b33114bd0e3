/*
 * Room row for one transcript segment keyed by id and tied to a session through sessionId; the
 * speaker fields and clusterId may be null.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "transcript_segments")
data class TranscriptSegmentEntity(
    @PrimaryKey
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
