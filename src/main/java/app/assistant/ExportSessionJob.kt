/*
 * Exports the session, then stops exporting, storing the share or, when export returns null, an
 * "Export failed" message.
 */
package app.assistant

import kotlinx.coroutines.flow.update

suspend fun ChatViewModel.runExport(sessionId: String) {
    val shareable = exporter.export(sessionId, conversationId)
    sessionState.update {
        it.copy(
            exporting = false,
            share = shareable,
            message = if (shareable == null) "Export failed" else null,
        )
    }
}
