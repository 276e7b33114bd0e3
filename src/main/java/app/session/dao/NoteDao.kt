/*
 * Room access to the notes cached per session. insertNotes writes a list, replacing whole rows. A
 * caller can clear a session's notes at once, or read their ids and delete only the ones it
 * chooses.
 */
package app.session.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.NoteEntity

/** The notes of the cached sessions, table `notes`. */
@Dao
interface NoteDao {
    /** A note already stored under the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotes(notes: List<NoteEntity>)

    @Query("DELETE FROM notes WHERE sessionId = :sessionId")
    suspend fun deleteBySession(sessionId: String)

    @Query("SELECT id FROM notes WHERE sessionId = :sessionId")
    suspend fun idsForSession(sessionId: String): List<String>

    @Query("DELETE FROM notes WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<String>)
}
