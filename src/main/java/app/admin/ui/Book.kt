package app.admin.ui

import entity.SessionWithDetail
import entity.TranscriptSegmentEntity

/** A stored session with its transcript, summaries, action items and notes. */
typealias Book = SessionWithDetail

/** The session's transcript segments, in order. */
val SessionWithDetail.segments: List<TranscriptSegmentEntity> get() = transcript
