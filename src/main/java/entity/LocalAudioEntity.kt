/*
 * Room row for local_audio; sessionId is the primary key, so a session has at most one audio row.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "local_audio")
data class LocalAudioEntity(
    @PrimaryKey
    val sessionId: String,
    val filePath: String,
    val mimeType: String,
    val durationSec: Int?,
    val sizeBytes: Long,
    val createdAt: Long
)
