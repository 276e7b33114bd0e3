/*
 * Drives the session screen end to end under Robolectric. open() creates a fresh account and a
 * READY session seeded with a summary, one transcript segment, one action item and one note, then
 * starts the app on that session's route. Each test clicks through the tabs and the More menu, and
 * checks both the screen and the StoredSession or Library records the backend keeps. idleUntil
 * runs the main looper while it polls, because the view model's work only moves forward when that
 * looper runs.
 */
package app.assistant

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralmeren.AppRunner
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.Libraries
import stubs.Library
import stubs.StandIns
import stubs.StoredSession
import stubs.bool
import stubs.string

/**
 * The session screen from the program's start: `session/{id}` opens a session of the stand-in
 * through ChatViewModel as Hilt builds it, and its actions reach the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SessionScreenTest {
    /**
     * An empty rule hosts no activity of its own: AppRunner launches the app, and this rule only
     * finds and acts on its nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var library: Library
    private lateinit var session: StoredSession

    /**
     * Every test must call this first, because it assigns library and session, which later steps
     * read to see what reached the server. The random email keeps the accounts of tests in one
     * process apart.
     */
    private fun open(): AppRunner {
        val email = "session-${UUID.randomUUID()}@example.com"
        val stand = StandIns.start()
        library = Libraries.of(stand.accounts.create(email, "secret-pass"))
        session = library.add("Planning", "recording", "READY", 600)
        session.summary = buildJsonObject { put("overview", "We planned the launch.") }
        session.transcript += segment(0, "Ana", "We agreed to ship on Friday.")
        session.actionItems += buildJsonObject { put("id", "item-1"); put("text", "Write the release notes"); put("done", false) }
        session.notes += buildJsonObject { put("id", "note-1"); put("text", "Ask legal"); put("createdAt", "2026-01-01T00:00:00Z") }
        return AppRunner(compose).start(Intent().putExtra("navigateTo", "session/${session.id}"), email, "secret-pass")
    }

    /**
     * Builds one transcript segment in the backend's stored shape. For idx 0 this gives id seg-0,
     * startMs 0 and endMs 900, so each segment ends 100 ms before the next one would start.
     */
    private fun segment(idx: Int, speaker: String, text: String): JsonObject = buildJsonObject {
        put("id", "seg-$idx"); put("idx", idx); put("startMs", idx * 1000); put("endMs", idx * 1000 + 900)
        put("text", text); put("speakerName", speaker)
    }

    @Test
    fun sessionShowsSummaryAndItsActionsReachTheServer() {
        val app = open()
        app.waitForText("We planned the launch.")

        // After Regenerate, the summary shows the transcript's sentence in place of the seeded
        // overview, and that is the text the later Copy summary check expects.
        compose.onNodeWithText("Regenerate").performClick()
        app.waitForText("We agreed to ship on Friday.")

        compose.onNodeWithText("Transcript").performClick()
        app.waitForText("Ana")

        compose.onNodeWithText("Action items").performClick()
        // The seeded action item is the only toggleable node, so onNode matches exactly one. The
        // check polls the stored item because the toggle reaches the server asynchronously.
        compose.onNode(isToggleable()).performClick()
        idleUntil { session.actionItems.single().bool("done") == true }

        compose.onNodeWithText("Notes").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Book the room")
        compose.onNodeWithText("Add note").performClick()
        app.waitForText("Book the room")
        assertTrue(session.notes.any { it.string("text") == "Book the room" })
        // The wait below only passes once note-1 is gone, so index 0 must be the seeded note's
        // Delete. The condition needs both the server-side removal and the screen update.
        compose.onAllNodesWithDelete()[0].performClick()
        idleUntil { session.notes.none { it.string("id") == "note-1" } && "Ask legal" !in app.screenText() }

        // The menu copies the summary (regenerated above) to the clipboard.
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Copy summary").performClick()
        compose.waitForIdle()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        assertEquals("We agreed to ship on Friday.", clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        compose.onNodeWithContentDescription("More").performClick()
        // This first Delete is the menu entry. The second click on a Delete text, after the idle
        // wait, hits the confirm dialog's button.
        compose.onNodeWithText("Delete").performClick()
        // The delete asks first; its dialog's button deletes.
        compose.waitForIdle()
        compose.onNodeWithText("Delete").performClick()
        // The session is deleted once the account's library is empty, and the screen then returns
        // to Home.
        idleUntil { library.sessions.isEmpty() }
        app.waitForText("Home")
    }

    @Test
    fun notesThatTheServerRefusesShowItsMessage() {
        val app = open()
        app.waitForText("We planned the launch.")
        compose.onNodeWithText("Notes").performClick()
        app.waitForText("Ask legal")

        // The server lost the note: deleting it reports so and keeps it.
        synchronized(session) { session.notes.clear() }
        compose.onAllNodesWithDelete()[0].performClick()
        app.waitForText("Note not found")
        assertTrue("Ask legal" in app.screenText())

        // The session is gone on the server: a new note is refused and not kept.
        library.remove(session.id)
        compose.onNode(hasSetTextAction()).performTextInput("Too late")
        compose.onNodeWithText("Add note").performClick()
        app.waitForText("Session not found")
        assertTrue(app.screenText().none { it == "Too late" })
    }

    /** Waits for [done], letting the main looper run the view model's continuations meanwhile. */
    private fun idleUntil(done: () -> Boolean) = compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    /**
     * Matches every node described as Delete, so callers choose one by index, in the order the
     * screen lists them.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithDelete() =
        onAllNodes(androidx.compose.ui.test.hasContentDescription("Delete"))
}
