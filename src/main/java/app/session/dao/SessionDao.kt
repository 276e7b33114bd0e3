/*
 * Room access to the records of audio kept on this device, keyed by session. A flow lets a screen
 * follow one session's record, suspend reads return every record or path, and insert, removeAudio
 * and deleteAll change the rows.
 */
package app.session.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.LocalAudioEntity
import kotlinx.coroutines.flow.Flow

/**
 * The recordings kept on this device, table `local_audio`, one row per session. Its callers know
 * it under this name and reach it through `DoppioDatabase.sessionDao()`; the sessions themselves
 * go through [LocalAudioDao].
 */
@Dao
interface SessionDao {
    /**
     * Only the stored paths, in no set order, since the query has no ORDER BY.
     */
    @Query("SELECT filePath FROM local_audio")
    suspend fun localAudioPaths(): List<String>

    @Query("SELECT * FROM local_audio")
    suspend fun allRecords(): List<LocalAudioEntity>

    /**
     * Emits null while the session has no local record, and emits again whenever the table
     * changes.
     */
    @Query("SELECT * FROM local_audio WHERE sessionId = :sessionId")
    fun observe(sessionId: String): Flow<LocalAudioEntity?>

    @Query("SELECT * FROM local_audio WHERE sessionId = :sessionId")
    suspend fun findBySessionId(sessionId: String): LocalAudioEntity?

    /** A second recording for the same session replaces the first. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: LocalAudioEntity)

    @Query("DELETE FROM local_audio WHERE sessionId = :sessionId")
    suspend fun removeAudio(sessionId: String)

    @Query("DELETE FROM local_audio")
    suspend fun deleteAll()
}
