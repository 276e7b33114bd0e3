/*
 * Walks the share sheet of a fresh READY session in one test. It opens the sheet from the More
 * menu, creates a link with the full scope and a 30-day expiry, then copies, shares and revokes
 * that link. After each step it checks the ShareLinks record on the backend, the clipboard, or the
 * chooser intent Robolectric captured in place of launching it.
 */
package app.assistant

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralmeren.AppRunner
import java.time.Duration
import java.time.Instant
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Libraries
import stubs.ShareLinks
import stubs.StandIns

/** The share sheet of a session, opened from the session screen's menu: create, copy, share, revoke. */
@RunWith(RobolectricTestRunner::class)
class ShareSheetTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun createsCopiesSharesAndRevokesALink() {
        val email = "share-${UUID.randomUUID()}@example.com"
        val account = StandIns.start().accounts.create(email, "share-pass")
        val session = Libraries.of(account).add("Design review", "recording", "READY", 900)
        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "session/${session.id}"), email, "share-pass")
        app.waitForText("Design review")
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Share session").performClick()
        app.waitForText("No links yet")

        compose.onNodeWithText("Summary and transcript").performClick()
        compose.onNodeWithText("30 days").performClick()
        compose.onNodeWithText("Create link").performClick()
        app.waitForText("Expires ")
        // ShareLinks.byToken is a global map, so the link is picked out by identity with this
        // session, not by its position.
        val link = ShareLinks.byToken.values.single { it.session === session }
        assertEquals("full", link.scope)
        // toDays truncates, so an expiry 30 days ahead, measured a moment later, reads as 29. The
        // range accepts both 29 and 30.
        assertTrue(Duration.between(Instant.now(), link.expiresAt).toDays() in 29..30)
        // The app must put this exact address on the clipboard and in the share text, built from
        // the stored token.
        val url = "https://app.example/share/${link.token}"

        compose.onNodeWithContentDescription("Copy share link").performClick()
        assertEquals(url, app.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)

        compose.onNodeWithContentDescription("Share link").performClick()
        // nextStartedActivity returns the intent the activity most recently started, without
        // launching it. The share text sits in its wrapped EXTRA_INTENT as the title, a newline,
        // then the URL.
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Design review\n$url", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        compose.onNodeWithContentDescription("Revoke link").performClick()
        app.waitForText("No links yet")
        // Revoking updates the stored record as well as emptying the sheet's list.
        assertTrue(link.revoked)
    }
}
