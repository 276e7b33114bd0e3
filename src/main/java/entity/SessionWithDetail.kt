package entity

import androidx.room.Embedded
import androidx.room.Relation

/** A session and all its children. */
data class SessionWithDetail(
    @Embedded
    val session: SessionEntity,

    @Relation(parentColumn = "id", entityColumn = "sessionId")
    val transcript: List<TranscriptSegmentEntity>,

    @Relation(parentColumn = "id", entityColumn = "sessionId")
    val summaries: List<SummaryEntity>,

    @Relation(parentColumn = "id", entityColumn = "sessionId")
    val actionItems: List<ActionItemEntity>,

    @Relation(parentColumn = "id", entityColumn = "sessionId")
    val notes: List<NoteEntity>
)
