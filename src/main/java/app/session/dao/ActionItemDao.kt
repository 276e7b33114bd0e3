/*
 * Room access to a session's action items. Upsert writes rows by primary key, and one query flips
 * a single item's done flag. A caller can clear a session's items at once, or read their ids and
 * delete only the ones it chooses.
 */
package app.session.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import entity.ActionItemEntity

/** The action items of the cached sessions, table `action_items`. */
@Dao
interface ActionItemDao {
    @Upsert
    suspend fun upsert(items: List<ActionItemEntity>)

    /** Marks one action item done or open; SessionRepository knows this as setFavorite. */
    @Query("UPDATE action_items SET done = :done WHERE id = :id")
    suspend fun setFavorite(id: String, done: Boolean)

    @Query("DELETE FROM action_items WHERE sessionId = :sessionId")
    suspend fun deleteBySession(sessionId: String)

    @Query("SELECT id FROM action_items WHERE sessionId = :sessionId")
    suspend fun idsForSession(sessionId: String): List<String>

    @Query("DELETE FROM action_items WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<String>)
}
