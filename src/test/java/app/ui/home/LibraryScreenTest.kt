/*
 * Seeds a new account with a finished session three days old and one still transcribing, then
 * opens the library route and checks that both appear with a Today header. It then marks the
 * processing session ready and renames it in the Libraries store. The main looper's clock is
 * advanced until the screen's poll brings in the new title. Last, text typed into the search field
 * must leave only the matching session.
 */
package app.ui.home

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import com.ralmeren.AppRunner
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.Libraries
import stubs.StandIns

/**
 * The library job from the program's start: the `library` tab lists the account's sessions by
 * day through ProfileViewModel as Hilt builds it, polls while one is still processing, and the
 * search field narrows the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LibraryScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun libraryGroupsByDayPollsWhileProcessingAndFilters() {
        // A random address, so this account is new and holds only the two sessions added below.
        val email = "library-${UUID.randomUUID()}@example.com"
        val stand = StandIns.start()
        val account = stand.accounts.create(email, "secret-pass")
        val library = Libraries.of(account)
        library.add("Weekly standup", "recording", "READY", 600, createdAt = Instant.now().minus(3, ChronoUnit.DAYS))
        // Added without createdAt; the other session is three days old, so only this one can
        // produce the Today header awaited below.
        val processing = library.add("Design review", "recording", "TRANSCRIBING", 300)

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "library"), email, "secret-pass")
        app.waitForText("Today")
        app.waitForText("Design review")
        app.waitForText("Weekly standup")

        // The server finishes the session and names it; the poll brings the change in.
        processing.title = "Design review: onboarding"
        // The kept object is changed in place, and the screen sees the change only on its next
        // fetch.
        processing.status = "READY"
        // The poll's 3 s wait runs on the main looper, whose clock Robolectric moves on demand.
        app.waitUntil(20_000) {
            // Each pass moves the looper clock one second, so the 3 s wait runs out within a few
            // passes of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            app.screenText().contains("Design review: onboarding")
        }

        // The search field is the only editable node on this tab; "stand" matches Weekly standup
        // and not Design review.
        compose.onNode(hasSetTextAction()).performTextInput("stand")
        // This waits for Design review to disappear rather than asserting at once, because the
        // filtered list shows only after recomposition.
        app.waitUntil(5_000) { app.screenText().none { it.startsWith("Design review") } }
        app.waitForText("Weekly standup")
    }
}
