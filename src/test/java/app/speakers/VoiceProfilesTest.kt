/*
 * Drives the voice profiles screen through AppRunner, which opens it by the navigateTo extra and
 * signs in, then checks both the screen and the VoiceStore behind the signed-in account. clear()
 * runs before each test, so every test starts with no profiles and voices enabled. The first test
 * walks through rename, merge, the enable switch and delete, waiting on the store's state after
 * each step. The second starts the voice pack download, hands the download job a network through
 * networkComesUp(), and expects the checksum failure message with nothing left on disk.
 */
package app.speakers

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import com.ralmeren.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StandIns
import stubs.StoredVoiceProfile
import stubs.VoiceStore

/** The voice profiles screen from the program's start: the profiles, and the voice pack's download. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VoiceProfilesTest {
    /**
     * An empty rule launches no activity itself; AppRunner starts the app, and the rule only
     * supplies the Compose finders and waits.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, not a stored value, so every read goes again through StandIns.start() and
     * VoiceStore.of for the account.
     */
    private val voices get() = VoiceStore.of(StandIns.start().accounts.byEmail("demo@example.com")!!)

    @Before
    fun clear() {
        // Profiles left from another test would shift which Rename, Merge and Delete buttons the
        // fixed indexes below pick.
        voices.profiles.clear()
        // The switch test turns this off, so each test begins with it on.
        voices.enabled = true
    }

    /**
     * Signs in and lands straight on the voice profiles route; the returned runner supplies the
     * screen text and waits used below.
     */
    private fun start() = AppRunner(compose).start(Intent().putExtra("navigateTo", "voice_profiles"), "demo@example.com", "demo-pass")

    /**
     * Waits up to 15 s, idling the main looper before each check so posted callbacks and resumed
     * coroutines run; without idle() the store might never change while the check waits.
     */
    private fun waitUntil(check: () -> Boolean) = compose.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        check()
    }

    /**
     * Robolectric's device tells no one of its network: the job's network constraint is told, as a
     * phone would, that a validated Wi-Fi network is there.
     */
    private fun networkComesUp() {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        // Waits for at least one registered callback; capabilities sent before that would reach no
        // listener.
        waitUntil { shadowOf(cm).networkCallbacks.isNotEmpty() }
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Stored first, so a listener that asks getNetworkCapabilities for the active network gets
        // the same set the callbacks are told.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Each callback hears onAvailable, then onCapabilitiesChanged, in the order the platform
        // uses when a network comes up.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!); it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
    }

    @Test
    fun renamesMergesSwitchesAndDeletesProfiles() {
        // Ann is added before Bob, and the indexes below rely on that order: Rename [0] acts on
        // Ann and Merge [1] acts on Bob.
        voices.profiles += StoredVoiceProfile("p1", "Ann", "person")
        voices.profiles += StoredVoiceProfile("p2", "Bob", "person")
        val app = start()
        // Bob is the second card, so seeing it means both have loaded.
        app.waitForText("Bob")
        compose.onAllNodesWithText("Rename")[0].performClick()
        // The rename dialog's field is the only editable node on screen.
        compose.onNode(hasSetTextAction()).performTextReplacement("Anna")
        compose.onNodeWithText("Save").performClick()
        app.waitForText("Anna")
        // Merge on Bob's card offers Anna as the target; after the merge only Anna is left in the
        // store.
        compose.onAllNodesWithText("Merge")[1].performClick()
        compose.onNodeWithText("Merge into Anna").performClick()
        waitUntil { voices.profiles.map { it.displayName } == listOf("Anna") }
        // The only toggleable node is the voices switch, and its click must reach the store as
        // enabled = false.
        compose.onNode(isToggleable()).performClick()
        waitUntil { !voices.enabled }
        // With one profile left, [0] is Anna's Delete.
        compose.onAllNodesWithText("Delete")[0].performClick()
        waitUntil { voices.profiles.isEmpty() }
        // An empty store is not enough; the list must also redraw without Anna.
        app.waitUntil(15_000) { "Anna" !in app.screenText() }
    }

    @Test
    fun theVoicePackDownloadEndsInTheChecksumMessage() {
        val app = start()
        app.waitForText("Voice pack not installed (28 MB download).")
        compose.onNodeWithText("Download").performClick()
        // Download first asks for confirmation.
        compose.onNodeWithText("Download now").performClick()
        // Until a network is reported, the job's network constraint keeps the download waiting.
        networkComesUp()
        // A 60 s limit, because the whole download and its check run before this message shows.
        app.waitForText("Voice pack download failed: Voice pack failed its checksum", 60_000)
        // A range start of 0 means the request began at the first byte.
        assertEquals(0L, VoiceStore.lastRangeStart)
        // The failed pack leaves no file behind; orEmpty() covers a missing directory, for which
        // listFiles() returns null.
        assertFalse(app.activity.filesDir.resolve("voice_pack").listFiles().orEmpty().any())
    }
}
