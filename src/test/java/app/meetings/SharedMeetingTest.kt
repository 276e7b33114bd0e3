/*
 * Drives MainActivity through AppRunner with a share link and checks what the shared session shows
 * and how it is saved. Each test creates an owner and a viewer account in the StandIns. link()
 * then builds a session in the owner's library and registers its StoredShareLink in
 * ShareLinks.byToken, which is where the link's token is looked up. AppRunner starts the activity
 * with an intent and signs the viewer in. The first test follows an https view link through
 * sign-in to saving. The second passes a revoked link as an extra.
 */
package app.meetings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralmeren.AppRunner
import java.util.UUID
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Libraries
import stubs.ShareLinks
import stubs.StandIns
import stubs.StoredShareLink

/** A share link given to MainActivity: the shared meeting opens, after sign-in, and is saved. */
@RunWith(RobolectricTestRunner::class)
class SharedMeetingTest {
    /**
     * The empty rule launches no activity of its own: AppRunner starts MainActivity, and the rule
     * supplies node lookup, clicks and waiting.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val standIns = StandIns.start()
    /**
     * Random addresses give each test instance its own owner and viewer accounts.
     */
    private val owner = standIns.accounts.create("owner-${UUID.randomUUID()}@example.com", "owner-pass")
    private val viewerEmail = "viewer-${UUID.randomUUID()}@example.com"
    private val viewer = standIns.accounts.create(viewerEmail, "viewer-pass")

    /** A link to a new session of the owner with a summary and one transcript line. */
    private fun link(scope: String): StoredShareLink {
        val library = Libraries.of(owner)
        val session = library.add("Roadmap review", "recording", "READY", 1200)
        session.summary = buildJsonObject { put("overview", "We agreed on the Q3 roadmap.") }
        session.transcript += buildJsonObject { put("startMs", 65_000); put("speakerName", "Rina"); put("text", "Ship the beta in July.") }
        // Registering the link in ShareLinks.byToken under its token is what lets the token in the
        // URL below find it. The token is a UUID with its dashes removed.
        return StoredShareLink(UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""), owner.id, library, session, scope, null)
            .also { ShareLinks.byToken[it.token] = it }
    }

    /** The link opens while signed out; it is kept, opened after sign-in and saved to the viewer's library. */
    @Test
    fun aShareLinkOpensAfterSignInAndIsSaved() {
        val link = link("full")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/share/${link.token}"))
        val app = AppRunner(compose).start(intent, viewerEmail, "viewer-pass")
        app.waitForText("We agreed on the Q3 roadmap.")
        app.waitForText("Ship the beta in July.")
        // The transcript line's startMs of 65_000 is 65 seconds, which shows as 1:05 before the
        // speaker's name.
        app.waitForText("1:05 · Rina")
        // Once the link has opened, no pending route may be left in the share preferences file.
        assertNull(app.activity.getSharedPreferences("doppio_share", Context.MODE_PRIVATE).getString("pending_route", null))

        compose.onNodeWithText("Save to my library").performClick()
        app.waitForText("Saved")
        // Saving is checked on the server side: within 10 s the link's token must be in the
        // viewer's saved set, and orEmpty treats a viewer with nothing saved as an empty set.
        app.waitUntil(10_000) { link.token in ShareLinks.saved[viewer.id].orEmpty() }
    }

    @Test
    fun aRevokedLinkIsNoLongerAvailable() {
        // The link is marked revoked before the app starts, so opening it must give the
        // unavailable message instead of the session.
        val link = link("summary").also { it.revoked = true }
        // Here the link arrives as a link extra holding a shared/ path, not as the intent's data
        // URI.
        val app = AppRunner(compose).start(Intent().putExtra("link", "shared/${link.token}"), viewerEmail, "viewer-pass")
        app.waitForText("This link is no longer available")
    }
}
