/*
 * Starts the app for a new account whose profile name and one ten-minute READY recording are set
 * on the backend first. It then waits for the greeting, the session title and the plan's usage to
 * appear on home.
 */
package app.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.ralmeren.AppRunner
import java.util.UUID
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Libraries
import stubs.StandIns

/**
 * The home job from the program's start: a signed-in account lands on home, whose HomeViewModel
 * (as Hilt builds it) loads the greeting name, the plan's usage and the latest sessions from the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun homeShowsTheGreetingTheUsageOfThePlanAndTheLatestSessions() {
        val email = "home-${UUID.randomUUID()}@example.com"
        val stand = StandIns.start()
        val account = stand.accounts.create(email, "secret-pass")
        stand.backend.store.profile(account).name = "Rahim Uddin"
        // A recording of ten minutes, as the recording job leaves it on the backend.
        Libraries.of(account).add("Weekly sync", "recording", "READY", durationSec = 600)

        // No intent is given, so the app opens on its default route, home.
        val app = AppRunner(compose).start(email = email, password = "secret-pass")
        app.waitForText("Rahim")
        app.waitForText("Weekly sync")
        // The FREE plan's hour, less the ten minutes: seconds left of the month's credits.
        app.waitForText("3,000 of 3,600")
    }
}
