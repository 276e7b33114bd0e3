/*
 * Every two seconds, refreshes the cached session detail while its status counts as processing,
 * and stops once detail or status is null.
 */
package app.assistant

import app.notes.NoteStatus.isProcessing
import kotlinx.coroutines.delay

suspend fun ChatViewModel.pollExportStatus() {
    while (true) {
        val session = sessionState.value.detail ?: return
        val status = session.session.status ?: return
        if (!isProcessing(status)) {
            return
        }
        delay(2000L)
        repo.cacheSessionDetail(conversationId)
    }
}
