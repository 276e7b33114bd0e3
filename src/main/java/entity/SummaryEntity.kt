/*
 * Room row for summaries keyed by sessionId, so a session holds at most one summary; only overview
 * and language are required.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "summaries")
data class SummaryEntity(
    @PrimaryKey
    val sessionId: String,
    val overview: String,
    val detail: String?,
    val decisions: String?,
    val nextSteps: String?,
    val language: String,
    val sessionType: String?,
    val sources: String?
)
