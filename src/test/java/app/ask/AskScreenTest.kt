/*
 * Seeds a fresh account's library with one session in the personal space and one in a second
 * space, each with a one-segment transcript, then drives the ask screen. The first answer must
 * cite only the active space's session. After all spaces are chosen, the other space's session is
 * found. A second test seeds two saved threads and switches between them from the drawer.
 */
package app.ask

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import kotlinx.serialization.json.JsonArray
import stubs.AskThread
import stubs.AskThreads
import stubs.Libraries
import stubs.StandIns
import stubs.StoredSpace

/**
 * The ask job from the program's start: the `ask` route sends the question through AskViewModel
 * to the backend stand-in, within the active space unless "All spaces" is chosen, and shows the
 * answer with the session it cites as its source; Send stays off while the question is blank.
 */
@RunWith(RobolectricTestRunner::class)
class AskScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun segment(text: String) = buildJsonObject {
        put("id", "seg-0"); put("idx", 0); put("startMs", 0); put("endMs", 900); put("text", text)
    }

    @Test
    fun askAnswersFromTheSessionsOfTheChosenSpaces() {
        val email = "ask-${UUID.randomUUID()}@example.com"
        val account = StandIns.start().accounts.create(email, "secret-pass")
        val library = Libraries.of(account)
        // This second space holds the session that must stay out of the first, scoped answer.
        val work = StoredSpace(UUID.randomUUID().toString(), "Work", isPersonal = false).also { library.spaces += it }
        library.add("Budget call", "recording", "READY", 900).transcript += segment("We move the launch to March.")
        library.add("Team sync", "recording", "READY", 600, spaceId = work.id).transcript += segment("The launch needs a poster.")

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "ask"), email, "secret-pass")
        app.waitForText("Ask anything about your recordings.")
        // Send is the button without a label beside the question field.
        val send = hasClickAction() and !hasText("", substring = true) and hasAnySibling(hasSetTextAction())
        compose.onNode(send).assertIsNotEnabled()

        compose.onNode(hasSetTextAction()).performTextInput("When is the launch?")
        compose.onNode(send).performClick()
        // The answer line joins the session title and its matching segment text.
        app.waitForText("Budget call: We move the launch to March.")
        app.waitForText("Source: Budget call")
        // The other space's poster segment must not appear while the search is scoped.
        assertEquals(false, app.screenText().any { it.contains("poster") })

        // Several nodes show "All spaces", so the first one is taken.
        compose.onAllNodesWithText("All spaces")[0].performClick()
        compose.onNode(hasSetTextAction()).performTextInput("launch poster")
        compose.onNode(send).performClick()
        app.waitForText("Source: Team sync")
        // The answer may sit below the visible part of the list, so the scrollable list is
        // scrolled to it; the scroll fails if no such node exists.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Team sync: The launch needs a poster.", substring = true))
    }

    @Test
    fun theThreadsDrawerOpensAnEarlierThread() {
        val email = "ask-threads-${UUID.randomUUID()}@example.com"
        val account = StandIns.start().accounts.create(email, "secret-pass")
        fun answer(text: String) = buildJsonObject { put("role", "assistant"); put("text", text); put("citations", JsonArray(emptyList())) }
        AskThreads.of(account) += AskThread(UUID.randomUUID().toString(), "Budget questions").apply { messages += answer("The budget grows.") }
        AskThreads.of(account) += AskThread(UUID.randomUUID().toString(), "Launch questions").apply { messages += answer("The launch is in March.") }

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "ask"), email, "secret-pass")
        // The thread added last opens first, so its answer shows without being chosen.
        app.waitForText("The launch is in March.")
        compose.onNodeWithContentDescription("Threads").performClick()
        compose.onNodeWithText("Budget questions").performClick()
        app.waitForText("The budget grows.")
        // Switching threads replaces the messages, so the other thread's answer is gone.
        assertEquals(false, app.screenText().any { it.contains("March") })
    }
}
