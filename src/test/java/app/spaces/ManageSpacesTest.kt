/*
 * Runs the app from its start to the spaces route as a new account and walks the spaces screen on
 * both plans. The account's plan is changed directly in the backend store while the plans screen
 * is open, so going back shows the paid limit. The test then creates, renames and deletes a space,
 * and after each step it checks both the screen text and the Libraries record. Unlabelled icon
 * buttons are clicked by their index through clickUnlabelled, so their order on screen matters.
 * The Config qualifier fixes the screen size at 411 by 891 dp.
 */
package app.spaces

import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.ralmeren.AppRunner
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Libraries
import stubs.StandIns

/**
 * Manage spaces from the program's start (route `spaces`, SpacesScreen with the
 * SpaceViewModel Hilt builds): on the free plan the counter leads to the plans; on a paid plan
 * create, rename with Save off while the name is blank, delete with a confirmation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ManageSpacesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun aFreeUserSeesTheLimitAndAPaidPlanCreatesRenamesAndDeletesASpace() {
        val stand = StandIns.start()
        val account = stand.accounts.create("spaces-${UUID.randomUUID()}@example.com", "secret-pass")
        val library = Libraries.of(account)

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "spaces"), account.email, "secret-pass")
        // On the free plan the personal space is the limit: the count stands in the add button's
        // place and leads to the plans.
        app.waitForText("1/1")
        // The plan is raised in the backend before the plans screen opens, so the spaces screen
        // shows Pro's limit when it is reached again.
        stand.backend.store.profile(account).plan = "PRO"
        compose.onNodeWithText("1/1").performClick()
        // The counter is gone once the plans screen has replaced the spaces screen.
        app.waitUntil(15_000) { "1/1" !in app.screenText() }
        compose.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        // Back on the spaces, Pro's limit gives the add button (above the team button).
        app.waitUntil(15_000) { app.screenText().let { "Personal" in it && "1/1" !in it } }
        app.clickUnlabelled(1)
        app.waitForText("New space")
        // With the name field still empty, OK is disabled.
        compose.onNodeWithText("OK").assertIsNotEnabled()
        // The name is typed with spaces around it. The library check below expects "Clients", so
        // the name is stored trimmed.
        compose.onNode(hasSetTextAction()).performTextInput("  Clients ")
        compose.onNodeWithText("OK").assertIsEnabled().performClick()
        app.waitForText("Clients")
        // The new space is stored after the personal space, which stays first.
        assertEquals(listOf("Personal", "Clients"), library.spaces.map { it.name })

        compose.onNodeWithText("Clients").performClick()
        app.waitForText("Edit space")
        compose.onNode(hasSetTextAction()).performTextClearance()
        // Clearing the field disables OK again, so a blank name cannot be saved on an edit either.
        compose.onNodeWithText("OK").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("Work")
        compose.onNodeWithText("OK").performClick()
        app.waitForText("Work")
        // The rename changes the existing space instead of adding one, so it is still the last
        // space.
        assertEquals("Work", library.spaces.last().name)

        // The last row's delete button sits above the add button and the team button.
        app.clickUnlabelled(2)
        app.waitForText("Delete Work?")
        // More than one node reads "Delete space", and the last one is clicked to confirm.
        compose.onAllNodesWithText("Delete space").onLast().performClick()
        // The server side is waited on first, then the screen.
        app.waitUntil(15_000) { library.spaces.size == 1 }
        app.waitUntil(15_000) { "Work" !in app.screenText() }
    }
}
