/*
 * Room access to each session's cached summary: upsert writes it by primary key, and delete drops
 * one session's summary.
 */
package app.session.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import entity.SummaryEntity

/** The summaries of the cached sessions, table `summaries`, one per session. */
@Dao
interface SummaryDao {
    @Upsert
    suspend fun upsert(summary: SummaryEntity)

    @Query("DELETE FROM summaries WHERE sessionId = :sessionId")
    suspend fun delete(sessionId: String)
}
