/*
 * Places a pending team_plan payment straight into a new owner's ledger, with a team name and one
 * invite, then starts the app as the admin on the admin route. The test opens Payments and scrolls
 * the list to this payment's Approve button, found by its unique transaction ID. It then confirms
 * and waits for the toast. Finally it checks that exactly one team holds the owner with the owner
 * role and the named invite, that the payment is approved, and that the owner's own plan is
 * unchanged.
 */
package app.ui.screens

import android.content.Intent
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.ralmeren.AppRunner
import java.time.Instant
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Ledgers
import stubs.StandIns
import stubs.StoredPayment
import stubs.Teams

/**
 * A new team's plan, paid by bKash and pending, approved from the admin console (the program
 * started as the admin): the team is made with its payer as the owner and the invites it named.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TeamPlanApprovalTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun approvingANewTeamsPlanMakesTheTeam() {
        val standIns = StandIns.start()
        val owner = standIns.accounts.create("owner-${UUID.randomUUID()}@example.com", "secret-pass")
        // The plan before approval; approving a team plan must leave it as it is.
        val plan = standIns.backend.store.profile(owner).plan
        // A unique transaction ID, so this payment's card can be told apart from any other pending
        // one.
        val trx = "TP" + UUID.randomUUID().toString().take(8).uppercase()
        val payment = StoredPayment(UUID.randomUUID().toString(), "team_plan", null, 1, null, Teams.PRICE_BDT, 0, null, "bkash", trx, "01700000000", Instant.now())
            .also { it.team = "Studio"; it.invites = listOf("colleague@example.com") }
        // Put straight into the owner's ledger, so the admin sees it without the payment form
        // having been used.
        Ledgers.of(owner).payments += payment

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "admin"), "admin@example.com", "admin-pass")
        app.waitForText("Payments")
        // More than one node may read Payments; the first one is scrolled into view and clicked.
        compose.onAllNodesWithText("Payments").onFirst().performScrollTo().performClick()
        // TrxID shows only once the payment cards have loaded.
        app.waitForText("TrxID", 15_000)
        // Other pending payments may stand in the list: the Approve of this one's card.
        val approve = hasText("Approve") and hasParent(hasAnyDescendant(hasText("TrxID $trx", substring = true)))
        // The payments list (the status chips' row scrolls too).
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("TrxID", substring = true))).performScrollToNode(approve)
        // The Approve on this payment's card, found after the list has been scrolled to it.
        compose.onNode(approve).performClick()
        // The confirm button's label starts with Approve and the taka sign and goes on with the
        // amount, hence the substring match.
        compose.onNodeWithText("Approve ৳", substring = true).performClick()
        // The payments screen tells the outcome in a toast.
        app.waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.startsWith("Payment approved") == true }
        // single() fails if approval made no team with the owner in it, or more than one.
        val team = Teams.byId.values.single { it.member(owner) != null }
        assertEquals(listOf("Studio", "owner", listOf("colleague@example.com")), listOf(team.name, team.member(owner)!!.role, team.invites.map { it.email }))
        // The payment itself is now marked approved, while the owner's own plan keeps its earlier
        // value.
        assertEquals(listOf("approved", plan), listOf(payment.status, standIns.backend.store.profile(owner).plan))
        // The list's refresh after the approval settles before the next test starts.
        compose.waitForIdle()
    }
}
