/*
 * Observes the sessions row for the conversation id, registering five related tables with the
 * flow. It feeds each result to a kind-0 SessionCollector until collection ends.
 */
package app.assistant

import com.ralmeren.core.data.db.DoppioDatabase_Impl

suspend fun sessionEffectHandler(viewModel: ChatViewModel) {
    val repo = viewModel.repo
    val id = viewModel.conversationId
    val dao = repo.localAudioDao
    val statement = e3.w_2.f(1, "SELECT * FROM sessions WHERE id = ?")
    statement.j(1, id)
    val tables = arrayOf("transcript_segments", "summaries", "action_items", "notes", "sessions")
    val query = SessionQueryTask2(dao, statement, 3)
    val flow = k7.a_2.y(dao.b as DoppioDatabase_Impl, false, tables, query)
    val collector = SessionCollector(viewModel, 0)
    flow.collect(collector)
}
