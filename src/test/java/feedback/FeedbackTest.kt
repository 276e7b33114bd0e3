/*
 * Drives the feedback screens through the whole app as the signed-in demo account, seeding and
 * reading the backend's FeedbackStore directly. Each test first clears the store's threads and the
 * app-wide FeedbackSession, and clears them again afterwards. It then starts on the feedback
 * route, acts on Compose nodes and waits with the main looper idled. Finally it checks both the
 * screen and the threads the store holds. Threads seeded before start appear in the list; a thread
 * sent from the app is read back once the thanks text is shown.
 */
package feedback

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.ralmeren.AppRunner
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.FeedbackMessage
import stubs.FeedbackStore
import stubs.StandIns
import stubs.feedback

/**
 * The feedback jobs from the program's start: send, my feedback, one thread, a reply; the length
 * rule and 429. On a phone-sized screen, which the whole sheet fits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FeedbackTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * These are getters, not stored values: each read calls StandIns.start() and looks up the
     * store or the demo account again.
     */
    private val store: FeedbackStore get() = StandIns.start().backend.feedback
    /**
     * !! fails at once if the demo account is missing.
     */
    private val demo get() = StandIns.start().accounts.byEmail("demo@example.com")!!.id

    /** Also after: the open sheet is app-wide and would stay open for the next test's start. */
    @Before
    @After
    fun clear() {
        StandIns.start()
        store.threads.clear()
        FeedbackSession.setCurrent(null)
    }

    /** Signs in as the demo user on "my feedback". */
    private fun start() = AppRunner(compose).start(Intent().putExtra("navigateTo", "feedback"), "demo@example.com", "demo-pass")

    /** Opens the sheet from the top bar and types [message]. */
    private fun AppRunner.openSheetAndType(message: String) {
        // The sheet is opened by content description because the top-bar control has no text.
        compose.onNodeWithContentDescription("Send feedback").performClick()
        waitFor("Tell us what works and what doesn't.")
        // performTextReplacement sets the field's whole text, so any earlier draft is gone; onNode
        // fails unless exactly one node takes text input.
        compose.onNode(hasSetTextAction()).performTextReplacement(message)
    }

    /**
     * An exact-text match, unlike AppRunner.waitForText; each poll idles the main looper so work
     * posted there runs.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun sendsFeedbackAndTheSheetTurnsToThanks() {
        // The padding spaces go into the field, and the stored body comes back trimmed.
        start().openSheetAndType("  The export button is hidden  ")
        compose.onNodeWithText("Bug").performClick()
        compose.onNodeWithContentDescription("Rate 4 out of 5").performClick()
        compose.onNodeWithText("Send").performClick()
        waitFor("Thanks for your feedback!")
        val thread = store.of(demo).single()
        // The store keeps type and status in lower case, while the screen shows them capitalised;
        // the rating is the 4 from the star tapped.
        assertEquals(listOf("bug", "new", "4", "The export button is hidden"),
            listOf(thread.type, thread.status, thread.rating.toString(), thread.messages.single().body))
    }

    @Test
    fun sendNeedsTwoToFourThousandCharactersAfterTrimming() {
        val app = start()
        // " a " trims to one character, below the two-character minimum. 4001 is one over the top
        // and 4000 is the top itself. " ab " trims to two, the bottom, so it may be sent.
        app.openSheetAndType(" a ")
        compose.onNodeWithText("Send").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextReplacement("x".repeat(4001))
        compose.onNodeWithText("Send").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextReplacement("x".repeat(4000))
        compose.onNodeWithText("Send").assertIsEnabled()
        compose.onNode(hasSetTextAction()).performTextReplacement(" ab ")
        compose.onNodeWithText("Send").assertIsEnabled().performClick()
        waitFor("Thanks for your feedback!")
        assertEquals("ab", store.of(demo).single().messages.single().body)
    }

    @Test
    fun aRateLimitedSendShowsTheServersMessage() {
        // Fills the demo account up to FeedbackStore.LIMIT threads, so the app's next send is
        // refused with a 429 whose message is shown.
        repeat(FeedbackStore.LIMIT) { store.open(demo, "idea", null, "earlier $it", "0.9.34") }
        start().openSheetAndType("One more idea")
        compose.onNodeWithText("Send").performClick()
        waitFor("You've sent a lot of feedback in the last hour. Please try again later.")
        // The count is still LIMIT, so the refused send added no thread.
        assertEquals(FeedbackStore.LIMIT, store.of(demo).size)
    }

    @Test
    fun myFeedbackListsMyThreadsWithTheirStatus() {
        // Marked replied after opening, so the list shows both the Replied and the New status.
        store.open(demo, "bug", 2, "Upload stalls at 99%", "0.9.34").status = "replied"
        store.open(demo, "praise", 5, "Love the summaries", "0.9.34")
        // This thread belongs to the admin account and must not appear in the demo user's list.
        store.open(StandIns.start().accounts.byEmail("admin@example.com")!!.id, "idea", null, "Not mine", null)
        val app = start()
        app.waitForText("Love the summaries")
        val text = app.screenText()
        // in compares whole node texts, so each label must be a node's entire text, not part of
        // one.
        listOf("Your feedback", "Bug", "Replied", "Upload stalls at 99%", "Praise", "New").forEach { assert(it in text) { "$it not in $text" } }
        assert("Not mine" !in text)
    }

    @Test
    fun aThreadShowsItsMessages() {
        val thread = store.open(demo, "idea", null, "Could it export to PDF?", "0.9.34")
        // The reply is added to the stored thread directly, so the screen must load both messages
        // from the store.
        thread.messages += FeedbackMessage("Thanks! It is on our list.")
        val app = start()
        app.waitForText("Could it export to PDF?")
        compose.onNodeWithText("Could it export to PDF?").performClick()
        app.waitForText("Thanks! It is on our list.")
        assert("Idea" in app.screenText())
    }

    /** A reply of spaces sends nothing; a reply goes under the first message and the box empties. */
    @Test
    fun theUserRepliesInTheirThread() {
        val thread = store.open(demo, "bug", 2, "Upload fails", "0.9.34")
        val app = start()
        app.waitForText("Upload fails")
        compose.onNodeWithText("Upload fails").performClick()
        app.waitForText("Write a reply")
        // A reply of spaces only; the final check that the thread holds just two bodies proves
        // nothing was sent.
        compose.onNode(hasSetTextAction()).performTextReplacement("   ")
        compose.onNodeWithText("Send").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Still crashes on the second upload")
        compose.onNodeWithText("Send").performClick()
        app.waitForText("Write a reply")
        val text = app.screenText()
        // indexOf gives the position in tree order, so the original message must come before the
        // reply.
        assert(text.indexOf("Upload fails") < text.indexOf("Still crashes on the second upload")) { "$text" }
        assertEquals(listOf("Upload fails", "Still crashes on the second upload"), thread.messages.map { it.body })
    }
}
