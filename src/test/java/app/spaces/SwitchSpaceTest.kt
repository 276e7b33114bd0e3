/*
 * Drives the app from the library screen to check that choosing another space in the switcher
 * makes it active on the backend and in stored preferences. The test seeds an account whose
 * library has one session in the personal space and one in a second space. It then starts the app
 * signed in, opens the switcher through the "Personal" label, picks "Clients", and waits for that
 * space's session to appear.
 */
package app.spaces

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralmeren.AppRunner
import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Libraries
import stubs.StandIns
import stubs.StoredSpace

/**
 * Switching the active space from the library's space switcher (SpaceViewModel as Hilt builds it,
 * SpaceRepository.selectSpace).
 */
@RunWith(RobolectricTestRunner::class)
class SwitchSpaceTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun theSwitcherMakesAnotherSpaceActiveAndKeepsIt() {
        // A random email gives each run a fresh account.
        val email = "spaces-${UUID.randomUUID()}@example.com"
        val account = StandIns.start().accounts.create(email, "secret-pass")
        val library = Libraries.of(account)
        val clients = StoredSpace(UUID.randomUUID().toString(), "Clients", isPersonal = false)
        library.spaces += clients
        // This session has no space id, so it is the one shown while the personal space is active.
        library.add("Weekly standup", "recording", "READY", 600)
        library.add("Client call", "recording", "READY", 600, spaceId = clients.id)

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "library"), email, "secret-pass")
        app.waitForText("Weekly standup")
        assertTrue("Client call" !in app.screenText())
        // "Personal" can match more than one node, so the first match is clicked to open the
        // switcher.
        compose.onAllNodesWithText("Personal").onFirst().performClick()
        app.waitForText("Clients")
        // The last "Clients" match is taken to be the option in the opened switcher.
        compose.onAllNodesWithText("Clients").onLast().performClick()
        app.waitForText("Client call")
        // Waits up to 5000 ms, because the backend may record the choice after the screen has
        // changed.
        app.waitUntil(5_000) { library.activeSpaceId == clients.id }
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("doppio_app", Context.MODE_PRIVATE)
        // The active id must also be saved in the stored spaces JSON. If the key is missing, the
        // empty default fails the check.
        assertTrue(prefs.getString("spaces_json", "")!!.contains("\"activeSpaceId\":\"${clients.id}\""))
    }
}
