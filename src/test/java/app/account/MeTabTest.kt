/*
 * Drives the Me tab end to end. A fresh account with a profile name is signed in through the app
 * runner. The test waits for the name and the minutes line, checks that no admin row is shown,
 * then signs out through the row and its confirm dialog. A second test signs in as the admin
 * account and waits for the admin row.
 */
package app.account

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.ralmeren.AppRunner
import java.util.UUID
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandIns

/** The Me tab (route "me") from the program's start against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun showsTheProfileAndTheMinutesLeftAndSignsOut() {
        val standIns = StandIns.start()
        // A random address keeps each run's account distinct, so the create call never meets an
        // existing one.
        val email = "me-${UUID.randomUUID()}@example.com"
        standIns.backend.store.profile(standIns.accounts.create(email, "me-pass")).name = "Mina Rahman"
        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "me"), email, "me-pass")
        app.waitForText("Mina Rahman")
        app.waitForText("60 min left")
        assertFalse(app.screenText().contains("Admin"))

        // The bottom bar covers the end of the list, so the row is clicked through its action.
        compose.onNodeWithText("Sign out").performSemanticsAction(SemanticsActions.OnClick)
        // The dialog repeats the "Sign out" text, so the match is narrowed to the node inside the
        // dialog.
        compose.onNode(hasText("Sign out") and hasAnyAncestor(isDialog())).performClick()
        app.waitForText("Continue with email")
    }

    @Test
    fun anAdminHasTheAdminConsoleRow() {
        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "me"), "admin@example.com", "admin-pass")
        app.waitForText("Admin")
    }
}
