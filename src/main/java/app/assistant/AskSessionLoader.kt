/*
 * Fetches the conversation's stored Ask session through SafeApiCall and, if nothing is shown yet,
 * fills the Ask state with its messages. Every outcome clears the asking and loadingSession flags.
 */
package app.assistant

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update

suspend fun ChatViewModel.loadAskSession() {
    when (val result = SafeApiCall.call(json) { loadSessionSuspend() }) {
        is ApiSuccess -> {
            // The server history is applied only when the state has no messages and no thread, so
            // a session already started locally is not overwritten.
            if (memoryStateFlow.value.messages.isEmpty() && threadId == null) {
                val response = result.data
                threadId = response.threadId
                memoryStateFlow.update {
                    it.copy(
                        messages = response.messages.map { message ->
                            AskMessage(
                                role = message.role,
                                text = if (message.text.contains("[seg:")) {
                                    segmentPattern.replace(message.text, "")
                                } else {
                                    message.text
                                },
                                citations = message.citations,
                            )
                        },
                        asking = false,
                        loadingSession = false,
                    )
                }
            } else {
                memoryStateFlow.update { it.copy(asking = false, loadingSession = false) }
            }
        }
        is Failure -> {
            memoryStateFlow.update { it.copy(asking = false, loadingSession = false) }
        }
    }
}
