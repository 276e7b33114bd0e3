/*
 * Room row for notes keyed by id; anchorMs and updatedAt may be null.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notes")
data class NoteEntity(
    @PrimaryKey
    val id: String,
    val sessionId: String,
    val anchorMs: Int?,
    val text: String,
    val createdAt: String,
    val updatedAt: String?
)
