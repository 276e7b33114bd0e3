/*
 * Runs the team screen against the teams kept in Teams. Each test takes new accounts from
 * account(), builds a team with Teams.create, and opens it on the team route with open(). Acting
 * as a member or as the owner, each test waits on the store's state after a click, not only on the
 * screen. The state covered is pings, ownership transfer, removal, renaming, leaving, switching
 * the library to the team's space, invites by address and by link, and pending top-up and plan
 * payments that leave the team's pool and renewal untouched.
 */
package app.ui.screens

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ralmeren.AppRunner
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Account
import stubs.Ledgers
import stubs.Libraries
import stubs.StandIns
import stubs.StoredTeam
import stubs.TeamMember
import stubs.Teams

/**
 * The team jobs from the program's start (route `team/{teamId}`, TeamArchiveSections with the
 * TeamDetailViewModel Hilt builds) against the teams the stand-in keeps.
 */
@RunWith(RobolectricTestRunner::class)
class TeamTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A random address on each call, so every account is new and owns nothing yet.
     */
    private fun account(): Account = StandIns.start().accounts.create("team-${UUID.randomUUID()}@example.com", "secret-pass")

    /**
     * Signs in as the given account and lands on this team's route.
     */
    private fun open(teamId: String, account: Account): AppRunner =
        AppRunner(compose).start(Intent().putExtra("navigateTo", "team/$teamId"), account.email, "secret-pass")

    /** A team "Design" of another owner, with [me] as a member. */
    private fun teamWithMember(me: Account): StoredTeam =
        Teams.create(account(), "Design").also { it.members += TeamMember(me, "member") }

    /**
     * Takes the last node with the text and scrolls it into view before clicking.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().performScrollTo().performClick()

    @Test
    fun aMemberPingsTakesTheTeamOverAndManagesIt() {
        val me = account()
        val team = teamWithMember(me)
        // The creator, read from the first member before ownership moves.
        val owner = team.members.first().account
        // An hour already used and a transfer to [me] already offered, so the screen shows Accept
        // transfer.
        team.usedSeconds = 3600
        team.transferTo = me.id

        val app = open(team.id, me)
        app.waitForText("Design")
        app.waitForText("Members (2)")
        click("Ask for more hours")
        // The ping reaches the store as a pair of its kind and the member's address.
        app.waitUntil(10_000) { team.pings.toList() == listOf("hours" to me.email) }
        click("Accept transfer")
        // Once owner, [me] sees Make owner on the other member's row.
        app.waitForText("Make owner")
        // Accepting the transfer makes the ownership change in the store as well as on screen.
        assertEquals("owner", team.member(me)!!.role)

        click("Make owner")
        // Only transferTo changes here; [me] keeps the rights to remove the old owner next.
        app.waitUntil(10_000) { team.transferTo == owner.id }
        click("Remove")
        app.waitForText("Remove ${owner.email} from the team?")
        // The confirm dialog's Remove is the last of the matches.
        compose.onAllNodesWithText("Remove").onLast().performClick()
        app.waitUntil(10_000) { team.members.size == 1 }
        app.waitForText("Members (1)")

        // A padded name; the stored name must arrive trimmed.
        compose.onNode(hasSetTextAction() and hasText("Team name")).performTextReplacement("  Studio ")
        click("Rename")
        app.waitUntil(10_000) { team.name == "Studio" }
    }

    @Test
    fun aMemberLeavesTheTeam() {
        val me = account()
        val team = teamWithMember(me)
        val app = open(team.id, me)
        app.waitForText("Members (2)")
        click("Leave team")
        app.waitForText("Leave Design?")
        // The dialog's Leave team is the last of the two matches.
        compose.onAllNodesWithText("Leave team").onLast().performClick()
        app.waitUntil(10_000) { team.member(me) == null }
        // The team screen closes for the one who left.
        app.waitUntil(10_000) { app.screenText().none { it.startsWith("Members (") } }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theOwnerReachesTheTeamFromTheSpacesScreen() {
        val owner = account()
        Teams.create(owner, "Riverbank Co-op")
        // A plain intent, so the app opens on its home screen.
        val app = AppRunner(compose).start(Intent(), owner.email, "secret-pass")
        // The home's space chip opens the spaces, which list the owner's team.
        app.waitForText("Personal")
        compose.onAllNodesWithText("Personal").onFirst().performClick()
        app.waitForText("Riverbank Co-op")
        click("Riverbank Co-op")
        app.waitForText("Add member")
        // Back from the team screen, run on the UI thread where the dispatcher's callbacks belong.
        compose.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        // While teams are open, the spaces' team button creates a team.
        app.waitForText("1/1")
        app.clickUnlabelled()
        app.waitForText("Create a team")
    }

    @Test
    fun aMembersMeetingsMakesTheTeamsSpaceActive() {
        val me = account()
        val team = teamWithMember(me)
        val library = Libraries.of(me)
        // One meeting tied to the team's space and one with no space; only the first should show
        // once the team's space is active.
        library.add("Team sync", "recording", "READY", 600, spaceId = team.id)
        library.add("Solo notes", "recording", "READY", 600)
        val app = open(team.id, me)
        app.waitForText("Members (2)")
        click("Meetings")
        // Clicking Meetings must first set the library's active space to the team.
        app.waitUntil(10_000) { library.activeSpaceId == team.id }
        // The library shows the team's meetings.
        app.waitForText("Team sync")
        assertFalse(app.screenText().contains("Solo notes"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theOwnerInvitesByAddressAndByLink() {
        val owner = account()
        val team = Teams.create(owner, "Design")
        val app = open(team.id, owner)
        app.waitForText("Design")
        // The owner adds members and cannot leave.
        app.waitForText("Add member")
        // An owner has no Leave team action.
        assertFalse(app.screenText().contains("Leave team"))
        click("Add member")
        // A padded, mixed-case address; the confirmation shows it trimmed and lower-cased.
        compose.onNode(hasSetTextAction() and hasText("Who are you inviting?")).performTextInput(" New@Example.com ")
        compose.onAllNodesWithText("Invite").onLast().performClick()
        app.waitForText("Invited: new@example.com")
        click("Make an invite link")
        // The link adds a second invite next to the one made by address.
        app.waitUntil(10_000) { team.invites.size == 2 }
        // The link shown carries the newest invite's token.
        app.waitForText("https://app.example/team-join/${team.invites.last().token}")
    }

    @Test
    fun aTeamTopUpStaysPendingUntilAnAdminApprovesIt() {
        val owner = account()
        val team = Teams.create(owner, "Design")
        val app = open(team.id, owner)
        app.waitForText("bKash")
        // Replaced, so the field holds exactly 3.
        compose.onNode(hasSetTextAction() and hasText("Hours")).performTextReplacement("3")
        compose.onNode(hasSetTextAction() and hasText("Sender number")).performTextInput("01700000000")
        // A padded ID; the stored trxId must be trimmed.
        compose.onNode(hasSetTextAction() and hasText("Transaction ID")).performTextInput(" TX123 ")
        click("Send payment")
        app.waitForText("Payment pending")
        val payment = Ledgers.of(owner).payments.single()
        assertEquals(listOf("team_topup", "TX123", "pending", team.id), listOf(payment.kind, payment.trxId, payment.status, payment.team))
        // The amount is the hours times 60: 3 * 60 = 180.
        assertEquals(3 * 60, payment.amountBdt)
        // The pool still holds 10 * 3600 = 36,000 s, so a pending top-up adds no hours before
        // approval.
        assertEquals(10 * 3600L, team.poolSeconds)
    }

    @Test
    fun theOwnersTeamPlanStaysPendingUntilAnAdminApprovesIt() {
        val owner = account()
        val team = Teams.create(owner, "Design")
        // Read before paying; a pending plan payment must not move the renewal date.
        val renewsAt = team.renewsAt
        val app = open(team.id, owner)
        app.waitForText("bKash")
        // Switches the payment form from hours to the plan, whose price shows next.
        click("Team plan")
        app.waitForText("৳${Teams.PRICE_BDT}")
        compose.onNode(hasSetTextAction() and hasText("Sender number")).performTextInput("01700000000")
        compose.onNode(hasSetTextAction() and hasText("Transaction ID")).performTextInput(" TXPLAN ")
        click("Send payment")
        app.waitForText("Payment pending")
        val payment = Ledgers.of(owner).payments.single()
        assertEquals(listOf("team_plan", "TXPLAN", "pending", team.id, Teams.PRICE_BDT), listOf(payment.kind, payment.trxId, payment.status, payment.team, payment.amountBdt))
        // The renewal date is unchanged while the plan payment is pending.
        assertEquals(renewsAt, team.renewsAt)
    }
}
