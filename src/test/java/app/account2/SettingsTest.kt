package app.account2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.ralmeren.AppRunner
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.AccountData
import stubs.StandIns

/** The settings screen (route "settings") and deleting the account, from the program's start. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val standIns = StandIns.start()
    private val email = "settings-${UUID.randomUUID()}@example.com"
    private val account = standIns.accounts.create(email, "first-pass")
    /**
     * A getter, so every check reads the profile from the store at the moment of the check.
     */
    private val profile get() = standIns.backend.store.profile(account)

    /**
     * Waiting for a settings row means the screen has loaded before any test touches it.
     */
    private fun openSettings(): AppRunner =
        AppRunner(compose).start(Intent().putExtra("navigateTo", "settings"), email, "first-pass")
            .also { it.waitForText("Send diagnostics") }

    /** Waits for [condition], running what the main thread has queued (the view models' coroutines) meanwhile. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        // Running the queued main-thread work on each poll lets the view models' coroutines update
        // the state that the condition reads.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun waitForToast(text: String) = try {
        waitFor { ShadowToast.getTextOfLatestToast() == text }
    } catch (e: Throwable) {
        // The failure message names the toast that was shown instead, so a wrong message is
        // visible in the report.
        throw AssertionError("toast \"$text\" not shown; the latest: ${ShadowToast.getTextOfLatestToast()}", e)
    }

    @Test
    fun renamesSetsTheLanguageAndOpensTheLicences() {
        val app = openSettings()
        // The draft is sent as typed; the view model trims it.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("  Mina Das ")
        compose.onNodeWithContentDescription("Save name").performClick()
        waitFor { profile.name == "Mina Das" }

        compose.onNodeWithText("\u09ac\u09be\u0982\u09b2\u09be").performScrollTo().performClick()
        waitFor { profile.locale == "bn" }

        // The About section's link row opens the licences.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasAnyChild(hasText("About")))).performScrollTo().performClick()
        app.waitForText("Licence: Apache License 2.0.")
    }

    @Test
    fun exportsTheDataFreesSpaceAndSendsDiagnostics() {
        val app = openSettings()
        compose.onNodeWithText("Export my data").performScrollTo().performClick()
        val started = mutableListOf<Intent>()
        waitFor {
            // nextStartedActivity returns one intent at a time and null when none is left, so the
            // sequence moves every start recorded since the last poll into the list.
            generateSequence { shadowOf(app.activity).nextStartedActivity }.forEach { started += it }
            started.any { it.action == Intent.ACTION_CHOOSER }
        }
        // The chooser wraps the real send intent, and the shared file's URI sits inside that inner
        // intent.
        val send = started.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.ralmeren.fileprovider", uri.authority)
        // The export file lies in the cache's exports folder under the URI's last segment and must
        // contain the account's email.
        assertTrue(File(app.activity.cacheDir, "exports/${uri.lastPathSegment}").readText().contains(email))

        compose.onNodeWithText("Free space").performScrollTo().performClick()
        waitForToast("Freed 0 B. Transcripts and summaries are kept.")

        // The row's send button (the last clickable beside its title; the update row's check may sit beside it too).
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Send diagnostics"))).onLast().performScrollTo().performClick()
        // Exactly one diagnostics report is expected under the account id; its version is compared
        // after the JSON quotes are stripped.
        waitFor { AccountData.diagnostics[account.id]?.size == 1 }
        assertEquals("0.9.34", AccountData.diagnostics.getValue(account.id).single()["appVersion"].toString().trim('"'))
        waitForToast("Diagnostics sent")
    }

    @Test
    fun setsAPasswordFromEightCharacters() {
        openSettings()
        val field = compose.onAllNodes(hasSetTextAction())[1]
        field.performScrollTo().performTextInput("seven77")
        // Seven characters leave the save button disabled; the eighth, appended to the same field,
        // enables it.
        compose.onNodeWithText("Save password").assertIsNotEnabled()
        field.performTextInput("8")
        compose.onNodeWithText("Save password").performScrollTo().performClick()
        waitForToast("Password saved — you can now sign in with it.")
        assertEquals("seven778", account.password)
    }

    @Test
    fun deletingTheAccountSignsOutAndTheBackendForgetsIt() {
        val app = openSettings()
        compose.onNodeWithContentDescription("Delete account").performScrollTo().performClick()
        // The icon opens a confirm dialog whose button carries the same text.
        compose.onNodeWithText("Delete account").performClick()
        app.waitForText("Continue with email")
        assertNull(standIns.accounts.byEmail(email))
        assertNull(standIns.backend.store.profiles[account.id])
    }

    @Test
    fun aFailedDeleteShowsItsMessageAndKeepsTheSession() {
        val app = openSettings()
        // The account is gone from the sign-in server, so the backend refuses the caller.
        standIns.accounts.delete(account.id)
        compose.onNodeWithContentDescription("Delete account").performScrollTo().performClick()
        compose.onNodeWithText("Delete account").performClick()
        // Any toast counts as the failure message; its wording is not checked.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(app.screenText().contains("Send diagnostics"))
        assertNotNull(standIns.backend.store.profiles[account.id])
    }
}
