/*
 * Wraps AppRunner for the billing UI tests. Construction creates a new account; open starts the
 * app and signs in, optionally with a link extra that chooses the first route. The finders match
 * text by substring and scroll nodes into view, so a test can reach content inside sheets and
 * dialogs. open must run before anything that reads app, such as prefs or a click's node.
 */
package app.billing.ui

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ralmeren.AppRunner
import java.util.UUID
import stubs.Account
import stubs.Ledgers
import stubs.StandIns

/**
 * The app started for a new account of the stand-ins, on a link's route, with the finders the
 * billing tests use (they look in sheets and dialogs too).
 */
class BillingApp(private val compose: ComposeTestRule) {
    val standIns = StandIns.start()
    /**
     * The same PASSWORD serves both account creation and the sign-in in open.
     */
    val account: Account = standIns.accounts.create("billing-${UUID.randomUUID()}@example.com", PASSWORD)
    /**
     * ledger and profile are getters, so each read looks up the account's current record rather
     * than a copy.
     */
    val ledger get() = Ledgers.of(account)
    val profile get() = standIns.backend.store.profile(account)
    lateinit var app: AppRunner

    fun open(link: String?): BillingApp {
        // With a null link no extra is put, so the app starts on its default route.
        app = AppRunner(compose).start(Intent().apply { link?.let { putExtra("link", it) } }, account.email, PASSWORD)
        return this
    }

    /**
     * Needs open first, because it reads app.activity.
     */
    val prefs get() = app.activity.getSharedPreferences("doppio_app", Context.MODE_PRIVATE)

    /**
     * substring = true, so shows("Edit") is also true for any longer text that contains Edit.
     */
    fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) = app.waitUntil { shows(text) }

    fun waitUntil(condition: () -> Boolean) = app.waitUntil(condition = condition)

    /** The first node showing [text], scrolled into view where it scrolls. */
    fun node(text: String, index: Int = 0): SemanticsNodeInteraction =
        compose.onAllNodesWithText(text)[index].also { runCatching { it.performScrollTo() } }

    /**
     * Waits for idle after the click, so the next lookup sees the recomposed screen.
     */
    fun click(text: String, index: Int = 0) {
        node(text, index).performClick()
        compose.waitForIdle()
    }

    /** Reloads the billing screen with its bar's refresh. */
    fun refresh() {
        compose.onNodeWithContentDescription("Refresh billing status").performClick()
        compose.waitForIdle()
    }

    /**
     * Clearing first makes a second call replace the field's text instead of appending. The node
     * is looked up again for each step.
     */
    fun type(field: String, text: String) {
        node(field).performTextClearance()
        node(field).performTextInput(text)
    }

    private companion object {
        const val PASSWORD = "billing-pass"
    }
}
