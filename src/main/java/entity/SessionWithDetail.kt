package entity

/** A session and all its children. */
data class SessionWithDetail(
    val session: SessionEntity,

    val transcript: ArrayList<TranscriptSegmentEntity>,

    val summaries: ArrayList<SummaryEntity>,

    val actionItems: ArrayList<ActionItemEntity>,

    val notes: ArrayList<NoteEntity>
)
