/*
 * Runs a query on the local audio DAO's database first, then one of two transactions, chosen by
 * whether parentId is null and includeIds is empty.
 */
package app.billing

import app.audio.ClearAudioLambda
import app.lambdas.MultiCaseFunction1
import app.query.runQuery
import app.session.dao.SessionDeleteTask
import app.session.model.BookInfo
import app.transaction.runInTransaction
import com.ralmeren.core.data.db.DoppioDatabase_Impl

class SpaceFilterSyncCall(
    private val dataSource: SessionRepository,
    private val includeIds: ArrayList<BookInfo>,
    private val parentId: String?
) {
    suspend operator fun invoke() {
        val dao = dataSource.localAudioDao
        // The cast throws if the DAO's database is another type.
        val db = dao.db as DoppioDatabase_Impl

        db.runQuery(MultiCaseFunction1(dao, 5, includeIds))

        // No items and no parent take the first task; everything else passes the item ids on
        val isRecursiveFetch = parentId == null
        if (isRecursiveFetch && includeIds.isEmpty()) {
            db.runInTransaction(ClearAudioLambda(2, dao))
        } else {
            // For example, a null parent with two items sends both session ids, and parent "p"
            // with no items sends an empty list and "p".
            val sessionIds = includeIds.map { it.sessionId }
            db.runInTransaction(SessionDeleteTask(dao, sessionIds, parentId))
        }
    }
}
