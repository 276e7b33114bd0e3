/*
 * A FlowCollector that folds each ChatEvent into the last message of the view model's memory
 * state, which is the empty answer the question appended.
 */
package app.assistant

import app.chat.ChatEvent
import app.chat.Delta
import app.chat.Done
import app.chat.Error
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Takes the events of one streamed answer into [viewModel]'s chat ([kind] 2, the only kind the
 * build has): a [Delta] is appended to the last message, [Done] gives it its citations and
 * follow-ups and ends the asking, and an [Error] takes the last message's place as a warning.
 */
class SessionEffectHandler(private val viewModel: ChatViewModel, private val kind: Int) : FlowCollector<ChatEvent> {
    override suspend fun emit(value: ChatEvent) {
        val memory = viewModel.memoryStateFlow
        when (value) {
            is Delta -> memory.update { state ->
                val last = state.messages.last()
                // last() throws on an empty list, so events must follow a question that added its
                // placeholder. Text accumulates: "Hel" then "lo" give "Hello".
                state.copy(messages = state.messages.dropLast(1) + last.copy(text = last.text + value.text))
            }
            is Done -> memory.update { state ->
                val last = state.messages.last()
                // Done keeps the streamed text and only adds citations and follow-ups; clearing
                // asking lets the next question through. An Error instead replaces the partial
                // text entirely.
                state.copy(messages = state.messages.dropLast(1) + last.copy(citations = value.citations, followups = value.followups), asking = false)
            }
            is Error -> memory.update { state ->
                state.copy(messages = state.messages.dropLast(1) + AskMessage("assistant", "\u26a0\ufe0f " + value.message), asking = false)
            }
        }
    }
}
