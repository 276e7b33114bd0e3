/*
 * Walks the invite flow through the UI. The setup gives an owner's team a pending invite for a
 * second account, then starts the app signed in as that account with the invite link. The test
 * steps through the three screens by field label. Afterwards it checks that the team lists two
 * members, that the joiner holds the member role, and that the invite was used up.
 */
package app.ui.screens

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ralmeren.AppRunner
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandIns
import stubs.TeamInvite
import stubs.Teams

/**
 * Joining a team by invite from the program's start: the invite link opens route
 * `team-join/{token}` (TeamJoinScreen over the InviteViewModel Hilt builds), the three steps are
 * walked and the stand-in's team gains the member.
 */
@RunWith(RobolectricTestRunner::class)
class TeamJoinTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Finds the editable node whose text matches the label and scrolls it into view before any
     * input.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo()

    @Test
    fun anInviteLinkWalksTheStepsAndJoinsTheTeam() {
        val accounts = StandIns.start().accounts
        val owner = accounts.create("owner-${UUID.randomUUID()}@example.com", "secret-pass")
        val me = accounts.create("joiner-${UUID.randomUUID()}@example.com", "secret-pass")
        val team = Teams.create(owner, "Design")
        // The invite is tied to this account's address, and its token goes into the link.
        val invite = TeamInvite(UUID.randomUUID().toString(), me.email).also { team.invites += it }

        // The link extra is used instead of navigateTo, so the app's link handling must resolve
        // the join route and its token.
        val app = AppRunner(compose).start(Intent().putExtra("link", "https://app.example/team-join/${invite.token}"), me.email, "secret-pass")
        app.waitForText("Step 1 of 3")
        // A blank address does not move on.
        field("Email").performTextInput("   ")
        compose.onNodeWithText("Next").assertIsNotEnabled()
        // Replacement rather than input, so the blank spaces are gone before the real address goes
        // in.
        field("Email").performTextReplacement(me.email)
        compose.onNodeWithText("Next").performClick()
        app.waitForText("Step 2 of 3")
        // Step 2 asks for the address again and recognises it as the signed-in account.
        field("Email").performTextInput(me.email)
        app.waitForText("That's you")
        compose.onNodeWithText("Next").performClick()
        // Step 3's heading names the team by the invite token along with its name.
        app.waitForText("Team ${invite.token}: Design")
        field("Your name").performTextInput("Mina")
        field("Phone number").performTextInput("01700000000")
        // Send invite submits the join; Members (2) counts the owner and the joiner.
        compose.onNodeWithText("Send invite").performScrollTo().performClick()
        app.waitForText("Members (2)")
        assertEquals("member", team.member(me)?.role)
        // Joining uses up the invite, so none remain on the team.
        assertTrue(team.invites.isEmpty())
    }
}
