/*
 * Room access to the cached session rows. Flows feed the list and the detail views, and suspend
 * reads serve the recovery pass and status checks. A page of the session list goes through
 * insertAll in one transaction. It inserts new rows, writes only the server-owned columns over
 * known ones and prunes rows missing from the page, so columns set on this device survive a
 * refresh. replace and deleteAll wipe the table instead, and delete removes a single row.
 */
package app.session.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import entity.SessionEntity
import entity.SessionWithDetail
import kotlinx.coroutines.flow.Flow

/**
 * The cached sessions, table `sessions`. Its callers know it under this name and reach it through
 * `DoppioDatabase.localAudioDao()`; the rows of `local_audio` go through [SessionDao].
 */
@Dao
interface LocalAudioDao {
    /** The session list, newest first; emits again on every change to `sessions`. */
    @Query("SELECT * FROM sessions ORDER BY createdAt DESC")
    fun observeSessions(): Flow<List<SessionEntity>>

    /** Sessions left in RECORDING or SAVING, which the recovery pass finishes or deletes. */
    @Transaction
    @Query("SELECT * FROM sessions WHERE status IN ('RECORDING', 'SAVING')")
    suspend fun sessionsStuck(): List<SessionEntity>

    /** The newest session, or null when none is cached. */
    @Query("SELECT * FROM sessions ORDER BY createdAt DESC LIMIT 1")
    suspend fun latestSession(): SessionEntity?

    /** One session with its transcript, summaries, action items and notes; null when not cached. */
    @Transaction
    @Query("SELECT * FROM sessions WHERE id = :id")
    fun observeSession(id: String): Flow<SessionWithDetail?>

    /** The status of a cached session, or null when it is not cached. */
    @Query("SELECT status FROM sessions WHERE id = :id")
    suspend fun getStatus(id: String): String?

    @Query("UPDATE sessions SET title = :title WHERE id = :id")
    suspend fun rename(id: String, title: String)

    /**
     * Unlike insertAll, this writes every column of the row from the entity, including the ones
     * set on this device.
     */
    @Upsert
    suspend fun upsert(session: SessionEntity)

    /** Returns -1 when a row with the same id is already there. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrIgnore(session: SessionEntity): Long

    /** Writes the fields the server owns, keeping privateMode, hasAudio and the others set here. */
    @Query(
        "UPDATE sessions SET title = :title, source = :source, status = :status, durationSec = :durationSec, " +
            "tags = :tags, updatedAt = :updatedAt, audioKey = :audioKey, spaceId = :spaceId, " +
            "recorderName = :recorderName WHERE id = :id"
    )
    suspend fun updateServerFields(
        id: String,
        title: String,
        source: String,
        status: String,
        durationSec: Int?,
        tags: List<String>,
        updatedAt: String?,
        audioKey: String?,
        spaceId: String?,
        recorderName: String?,
    )

    /**
     * Deletes the sessions not in [keptIds] created at or after [minCreatedAt]; with a null bound,
     * every session not kept.
     */
    @Query("DELETE FROM sessions WHERE id NOT IN (:keptIds) AND (:minCreatedAt IS NULL OR createdAt >= :minCreatedAt)")
    suspend fun prune(keptIds: List<String>, minCreatedAt: String?)

    /**
     * Stores one page of the session list: new sessions are inserted, known ones get the server's
     * fields, and cached sessions missing from the page within its time range (down to
     * [oldestCreatedAt], or all when it is null) are deleted.
     */
    @Transaction
    suspend fun insertAll(sessions: List<SessionEntity>, oldestCreatedAt: String?) {
        for (s in sessions) {
            // IGNORE leaves a known row untouched and returns -1, so only then are the server's
            // fields written over it; a new row goes in whole.
            if (insertOrIgnore(s) == -1L) {
                updateServerFields(
                    s.id, s.title, s.source, s.status, s.durationSec, s.tags, s.updatedAt, s.audioKey,
                    s.spaceId, s.recorderName,
                )
            }
        }
        // An empty page with no bound empties the table; otherwise the page's ids are kept.
        // Example: cached a, b, c, a page [a, b] and oldestCreatedAt at or below c's createdAt: c
        // is deleted. A row created before the bound stays even when it is absent from the page.
        if (oldestCreatedAt == null && sessions.isEmpty()) deleteAll() else prune(sessions.map { it.id }, oldestCreatedAt)
    }

    /** Makes [sessions] the whole cached list. */
    @Transaction
    suspend fun replace(sessions: List<SessionEntity>) {
        // The clear and the refill run inside one transaction, so they commit together and any row
        // not in sessions is gone afterwards.
        deleteAll()
        sessions.forEach { upsert(it) }
    }

    @Query("DELETE FROM sessions WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM sessions")
    suspend fun deleteAll()
}
