/*
 * Room access to transcript segments. Segments are upserted by primary key, and a caller can read
 * a session's segment ids and then delete chosen ones by id.
 */
package app.session.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import entity.TranscriptSegmentEntity

/** The transcript segments of the cached sessions, table `transcript_segments`. */
@Dao
interface TranscriptDao {
    @Upsert
    suspend fun upsert(segments: List<TranscriptSegmentEntity>)

    @Query("SELECT id FROM transcript_segments WHERE sessionId = :sessionId")
    suspend fun idsForSession(sessionId: String): List<String>

    @Query("DELETE FROM transcript_segments WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<String>)
}
