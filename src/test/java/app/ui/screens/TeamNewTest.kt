/*
 * Covers team creation in two ways. The UI test opens the team-new route, finds a colleague by a
 * padded upper-case address, adds them, names the team and submits a payment. It then checks that
 * the owner's ledger holds one pending team_plan payment and that no team has the owner as a
 * member yet. The second test calls TeamViewModel.lookupTeam directly with a SignedInApp's
 * services. Malformed addresses must give no result, while the user's own address, padded and
 * upper-cased, must resolve to the account and be marked as the user's own.
 */
package app.ui.screens

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.billing.SignedInApp
import com.ralmeren.AppRunner
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Ledgers
import stubs.StandIns
import stubs.Teams

/**
 * Creating a team from the program's start (route `team-new`, TeamNewScreen with the TeamViewModel
 * Hilt builds): people found by e-mail, the team plan paid by bKash and left pending; and the
 * lookup's e-mail pattern.
 */
@RunWith(RobolectricTestRunner::class)
class TeamNewTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo()

    @Test
    fun aTeamPlanWithItsPeopleStaysPendingUntilApproved() {
        val accounts = StandIns.start().accounts
        val me = accounts.create("owner-${UUID.randomUUID()}@example.com", "secret-pass")
        val colleague = accounts.create("colleague-${UUID.randomUUID()}@example.com", "secret-pass")

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "team-new"), me.email, "secret-pass")
        app.waitForText("bKash")
        // Spaces and upper case on purpose: the found message shows the address trimmed and
        // lower-cased, as the account was created.
        field("Who are you inviting?").performTextInput("  ${colleague.email.uppercase()} ")
        app.waitForText("${colleague.email} has an account")
        compose.onNodeWithText("Add member").performClick()
        // The address now shows among the people to add.
        app.waitForText(colleague.email)
        // A padded name; the stored payment's team must read Studio, trimmed.
        field("Team name").performTextInput(" Studio ")
        field("Sender number").performTextInput("01700000000")
        field("Transaction ID").performTextInput("TX9")
        compose.onNodeWithText("Send payment").performScrollTo().performClick()
        app.waitForText("Payment pending")
        val payment = Ledgers.of(me).payments.single()
        // The four fields are compared as one list, so a failure shows them all at once.
        assertEquals(listOf("team_plan", "Studio", "pending", Teams.PRICE_BDT), listOf(payment.kind, payment.team, payment.status, payment.amountBdt))
        // A pending payment makes no team yet, so the owner belongs to none.
        assertEquals(0, Teams.byId.values.count { it.member(me) != null })
    }

    @Test
    fun theLookupTakesOnlyTheCodesEmailPattern() {
        val app = SignedInApp()
        // Built directly, not by Hilt, from the api, json and billing that SignedInApp exposes.
        val viewModel = TeamViewModel(app.api, app.json, app.billing)
        runBlocking {
            // No @, a one-letter last part, a space, and a doubled @: each must leave the result
            // null.
            for (email in listOf("no-at.example.com", "a@b.c", "two words@example.com", "a@@example.com")) {
                viewModel.lookupTeam(email)
                // The address is the assertion message, so a failure names the input that got
                // through.
                assertNull(email, viewModel.lookupResultFlow.value)
            }
            // The user's own address, padded and upper-cased, must still match after trimming and
            // lower-casing.
            viewModel.lookupTeam("  ${app.account.email.uppercase()} ")
            assertEquals(app.account.email, viewModel.lookupResultFlow.value?.email)
            assertEquals(true, viewModel.lookupResultFlow.value?.isMe)
        }
    }
}
