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
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Libraries
import stubs.SpaceLimits
import stubs.StandIns

/**
 * Manage spaces from the program's start (route `spaces`, SpacesScreen with the
 * SpaceViewModel Hilt builds): create up to the limit, rename with Save off while the name is
 * blank, delete with a confirmation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ManageSpacesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun createRenameAndDeleteASpaceUpToTheLimit() {
        val stand = StandIns.start()
        val account = stand.accounts.byEmail("demo@example.com")!!
        SpaceLimits.set(account, 2)
        val library = Libraries.of(account)
        library.spaces.removeAll { !it.isPersonal }

        val app = AppRunner(compose).start(Intent().putExtra("navigateTo", "spaces"), "demo@example.com", "demo-pass")
        // The spaces screen alone: the personal space, and the add button while below the limit.
        app.waitUntil(15_000) { app.screenText().let { "Personal" in it && "Library" !in it } }
        app.clickUnlabelled(1)
        app.waitForText("New space")
        compose.onNodeWithText("OK").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("  Clients ")
        compose.onNodeWithText("OK").assertIsEnabled().performClick()
        // At the limit the add button gives way to the count, which leads to the plans.
        app.waitForText("2/2")
        assertEquals(listOf("Personal", "Clients"), library.spaces.map { it.name })

        compose.onNodeWithText("Clients").performClick()
        app.waitForText("Edit space")
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNodeWithText("OK").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("Work")
        compose.onNodeWithText("OK").performClick()
        app.waitForText("Work")
        assertEquals("Work", library.spaces.last().name)

        app.clickUnlabelled(1)
        app.waitForText("Delete Work?")
        compose.onAllNodesWithText("Delete space").onLast().performClick()
        app.waitUntil(15_000) { library.spaces.size == 1 }
        app.waitUntil(15_000) { compose.onAllNodesWithText("2/2").fetchSemanticsNodes().isEmpty() }
    }
}
