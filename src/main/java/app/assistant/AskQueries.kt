/*
 * Two suspend function objects over ChatViewModel's memory state. One appends a question and asks
 * for its answer; the other only fills the input field.
 */
package app.assistant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Asks [question] about [viewModel]'s session: the question and an empty answer that the stream
 * fills in ([searchResults]) join the chat. A blank question, or one while an answer streams, is
 * dropped.
 */
class SearchQueryLambda(private val viewModel: ChatViewModel, private val question: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = question.trim()
        val memory = viewModel.memoryStateFlow
        // asking stays true until the stream's Done or Error clears it, which is what drops a
        // second question.
        if (text.isEmpty() || memory.value.asking) return
        memory.update {
            // The empty assistant message is added before ask(), so the stream's events always
            // have a last message to fill.
            it.copy(messages = it.messages + AskMessage("user", text = text) + AskMessage("assistant", text = ""), input = "", asking = true)
        }
        viewModel.ask(text)
    }
}

/** Puts [query] (a follow-up) into the question field, to be edited and asked. */
class FetchByQueryLambda(private val viewModel: ChatViewModel, private val query: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.memoryStateFlow.update { it.copy(input = query) }
    }
}
