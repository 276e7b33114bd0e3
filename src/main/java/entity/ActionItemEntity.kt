/*
 * Room row for the action_items table, keyed by id and linked to its session through sessionId.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "action_items")
data class ActionItemEntity(
    @PrimaryKey
    val id: String,
    val sessionId: String,
    val text: String,
    val owner: String?,
    val dueHint: String?,
    val done: Boolean
)
