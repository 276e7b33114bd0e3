/*
 * Observes local_audio rows for the view model's conversation and hands each result to a kind-1
 * SessionCollector; it stays suspended for as long as the flow is collected.
 */
package app.assistant

import com.ralmeren.core.data.db.DoppioDatabase_Impl

suspend fun localAudioObserver(viewModel: ChatViewModel) {
    val repo = viewModel.repo
    val id = viewModel.conversationId
    val dao = repo.sessionDao as LocalDaoImpl
    val statement = e3.w_2.f(1, "SELECT * FROM local_audio WHERE sessionId = ?")
    statement.j(1, id)
    val tables = arrayOf("local_audio")
    val query = SessionQueryTask(dao, statement, 2)
    val flow = k7.a_2.y(dao.k as DoppioDatabase_Impl, false, tables, query)
    val collector = SessionCollector(viewModel, 1)
    flow.collect(collector)
}
