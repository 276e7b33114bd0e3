package search

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ralmeren.AppRunner
import java.time.Duration
import java.util.UUID
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Libraries
import stubs.StandIns

/**
 * The search job from the program's start: the `search` route sends the typed query through
 * SearchViewModel and SessionRepository to the backend stand-in and shows its hits, or that
 * nothing matched.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun searchShowsTheMatchingSegmentsAndNoResults() {
        // A new random address on each run gives this test an account and library of its own.
        val email = "search-${UUID.randomUUID()}@example.com"
        val stand = StandIns.start()
        val account = stand.accounts.create(email, "secret-pass")
        val session = Libraries.of(account).add("Budget call", "recording", "READY", 900)
        // The text contains "launch" but not "invoice", so the first query matches this segment
        // and the second matches nothing.
        session.transcript += buildJsonObject {
            put("id", "s1"); put("idx", 0); put("startMs", 4_000); put("endMs", 9_000)
            put("text", "We move the launch to March.")
        }

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "search"), email, "secret-pass")
        app.waitForText("Search your recordings")
        compose.onNode(hasSetTextAction()).performTextInput("launch")
        // The search waits for typing to pause, on the main looper's clock.
        app.waitUntil(15_000) {
            // Moving that clock 400 ms on each poll lets the pause elapse; waitUntil keeps polling
            // until the text shows or its 15-second limit runs out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            app.screenText().contains("We move the launch to March.")
        }
        // A hit is shown together with the title of the session it came from.
        app.waitForText("Budget call")

        // Replacing the text rather than typing more leaves the field holding "invoice" alone, not
        // "launchinvoice".
        compose.onNode(hasSetTextAction()).performTextReplacement("invoice")
        app.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            app.screenText().contains("No results for \"invoice\"")
        }
    }
}
