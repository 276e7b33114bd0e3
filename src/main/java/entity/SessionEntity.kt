/*
 * Room row for the sessions table keyed by id; the defaults let callers leave out the privacy,
 * audio, tags, naming and recorder fields. The tags list column needs a Room type converter, since
 * Room cannot store a List directly.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey
    val id: String,
    val title: String,
    val source: String,
    val status: String,
    val language: String?,
    val durationSec: Int?,
    val privateMode: Boolean = false,
    val hasAudio: Boolean = false,
    val audioKey: String? = null,
    val tags: List<String> = emptyList(),
    val createdAt: String,
    val updatedAt: String? = null,
    val namingPending: Boolean? = null,
    val spaceId: String?,
    val recorderName: String? = null
)
