/*
 * Seeds one session with a two-segment transcript, opens its page through the session route, moves
 * to its Ask tab and asks a question. The streamed answer must quote the matching segment, and the
 * thread must then hold two messages. Clearing the transcript makes the second question end in the
 * error text instead of an answer.
 */
package app.assistant

import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.ralmeren.AppRunner
import java.util.UUID
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AskThreads
import stubs.Libraries
import stubs.StandIns

/**
 * The Ask tab of `session/{id}` from the program's start: the history comes from askSession, a
 * question streams its answer from the chat stand-in through ChatApi into ChatViewModel's state,
 * and an error event shows in place of the answer.
 */
@RunWith(RobolectricTestRunner::class)
class SessionAskTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun askStreamsTheAnswerAndShowsAnErrorEvent() {
        val email = "session-ask-${UUID.randomUUID()}@example.com"
        val session = Libraries.of(StandIns.start().accounts.create(email, "secret-pass")).add("Planning", "recording", "READY", 600)
        session.transcript += buildJsonObject { put("id", "seg-0"); put("idx", 0); put("startMs", 0); put("endMs", 900); put("text", "We agreed to ship on Friday.") }
        session.transcript += buildJsonObject { put("id", "seg-1"); put("idx", 1); put("startMs", 1000); put("endMs", 1900); put("text", "Lunch was late.") }

        // The route carries the session's id, so the app opens that session's page directly.
        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "session/${session.id}"), email, "secret-pass")
        app.waitForText("Planning")
        // "Ask" is both a tab label and the send button's description; the tab is found by text
        // and the button by description.
        compose.onNodeWithText("Ask").performScrollTo().performClick()
        app.waitForText("Ask anything about your recordings.")
        compose.onNode(hasSetTextAction()).performTextInput("When do we ship?")
        compose.onNodeWithContentDescription("Ask").performClick()
        app.waitForText("We agreed to ship on Friday.")
        // The field unlocks once the stream is done.
        app.waitUntil(15_000) { compose.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // The question and its answer make up the two stored messages.
        assertEquals(2, AskThreads.bySession[session.id]?.messages?.size)

        session.transcript.clear()
        compose.onNode(hasSetTextAction()).performTextInput("Who was late?")
        compose.onNodeWithContentDescription("Ask").performClick()
        // The error, marked as a warning, takes the answer's place at the foot of the list.
        app.waitUntil(15_000) { compose.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // The scroll fails if no node holds the message, and that is how the error's presence is
        // checked.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("This session has no transcript yet", substring = true))
    }
}
