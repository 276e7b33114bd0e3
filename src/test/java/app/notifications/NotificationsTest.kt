/*
 * Starts the app with AppRunner against the StandIns and checks the notifications inbox sheet,
 * push registration of the device token, and the tapping of push messages. Notifications are
 * seeded with notify on the backend before the app starts, so the bell count and the sheet come
 * from the server. Each check then reads Inboxes or DeviceTokens to confirm the server's state.
 * The push tests make the network report internet through online() and issue tokens with
 * PushStandIn. They compare the server's record with the push preferences file. All waiting goes
 * through waitUntil, which idles the main looper on every poll.
 */
package app.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ralmeren.AppRunner
import java.util.UUID
import login.LoginViewModel
import login.signOut
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.DeviceTokens
import stubs.Inboxes
import stubs.PushStandIn
import stubs.StandIns
import stubs.notify

/** The notifications inbox and push, from the program's start against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val standIns = StandIns.start()
    private val account = standIns.accounts.create("inbox-${UUID.randomUUID()}@example.com", "inbox-pass")

    /**
     * A getter, so it is evaluated on every use instead of being stored once.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Every test signs in as this class's account with its password; the intent defaults to an
     * empty one.
     */
    private fun start(intent: Intent = Intent()) = AppRunner(compose).start(intent, account.email, "inbox-pass")

    /** The device's network offers internet access (Robolectric's has none), as push registers only online. */
    private fun online() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // A shadow capabilities object that carries only NET_CAPABILITY_INTERNET is set for the
        // active network, so a later capability query on that network reports internet access.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * substring = true lets a short text such as a count match inside a longer label. The result
     * is true as soon as at least one node holds the text.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 15 s. Idling the main looper before each check runs work that was posted to
     * it, so callbacks have landed before the condition is read.
     */
    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun openSheet() {
        compose.onNodeWithContentDescription("Notifications").performClick()
        compose.waitForIdle()
    }

    @Test
    fun theSheetOpensAndMarksReadOneThenAll() {
        // Two unread notifications are seeded: a digest with a /search link and a payment one
        // without a link, which is why the bell is expected to show 2.
        standIns.backend.notify(account.id, "digest", "Weekly digest", "3 new sessions", "/search")
        standIns.backend.notify(account.id, "payment_approved", "Payment approved", "Your plan is active.")
        val app = start()
        // The bell shows the unread count.
        waitUntil { shows("2") }
        openSheet()
        app.waitForText("Weekly digest")
        // Opening one marks it read on the server and follows its link.
        compose.onNodeWithText("Weekly digest").performClick()
        app.waitForText("Search your recordings")
        // single() also fails if there is more than one digest, so this confirms that exactly one
        // was seeded and that it was marked read.
        waitUntil { Inboxes.of(account.id).single { it.kind == "digest" }.readAt != null }
        // Goes back from the search screen to where the bell is, so the sheet can be opened again.
        compose.runOnIdle { app.activity.onBackPressedDispatcher.onBackPressed() }
        openSheet()
        // "Mark all" is offered while the payment one is unread, and goes once all are read.
        compose.onNodeWithText("Mark all as read").performClick()
        waitUntil { Inboxes.of(account.id).all { it.readAt != null } }
        waitUntil { !shows("Mark all as read") }
        // A payment notification without a link opens the payments.
        compose.onNodeWithText("Payment approved").performClick()
        app.waitForText("No payments yet.")
    }

    @Test
    fun theDeviceTokenIsRegisteredForTheAccountAndDroppedOnSignOut() {
        val app = start()
        // Registration needs internet, so the network is made to report it before a token is
        // issued.
        online()
        val token = PushStandIn.issueToken()
        // Registered on the server and, once its answer is in, remembered on the device.
        val prefs = context.getSharedPreferences("doppio_push", Context.MODE_PRIVATE)
        // Both conditions must hold together: the server maps the token to this account, and the
        // device has stored that same token.
        waitUntil { DeviceTokens.byToken[token]?.accountId == account.id && prefs.getString("registered_token", null) == token }
        val login = ViewModelProvider(app.activity)[LoginViewModel::class.java]
        // Signing out through the activity's own LoginViewModel must remove the token from the
        // server's map.
        compose.runOnIdle { login.signOut() }
        waitUntil { DeviceTokens.byToken[token] == null }
    }

    @Test
    fun theSameTokenIsNotSentAgainWithinADay() {
        start()
        online()
        val token = PushStandIn.issueToken()
        waitUntil { DeviceTokens.byToken[token] != null }
        // The first registration's time is the baseline; issuing the same token again must leave
        // it unchanged.
        val first = DeviceTokens.byToken.getValue(token).registeredAt
        PushStandIn.issueToken(token)
        // A fixed 500 ms wait gives a repeat registration time to happen before the timestamp is
        // compared.
        Thread.sleep(500)
        assertEquals(first, DeviceTokens.byToken.getValue(token).registeredAt)
        // A day later it is sent again.
        val prefs = context.getSharedPreferences("doppio_push", Context.MODE_PRIVATE)
        // 86_400_001 ms is one day plus one millisecond, so the stored registration time becomes
        // just over a day old. commit() writes it synchronously before the token is issued again.
        prefs.edit().putLong("registered_at_ms", System.currentTimeMillis() - 86_400_001L).commit()
        PushStandIn.issueToken(token)
        waitUntil { DeviceTokens.byToken.getValue(token).registeredAt != first }
    }

    @Test
    fun aPushMessagesLinkOpensItsRouteInTheApp() {
        val app = start()
        // The message carries a link, and the posted notification's intent must carry that link
        // onward.
        PushStandIn.deliver(mapOf("title" to "Weekly digest", "body" to "3 new sessions", "link" to "/search"))
        val manager = context.getSystemService(NotificationManager::class.java)
        // single() requires exactly one notification to have been posted.
        val posted = shadowOf(manager).allNotifications.single()
        // The pending intent's saved intent is what a tap would send, and it holds the route as
        // its link extra.
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals("/search", intent.getStringExtra("link"))
        // The tap opens MainActivity with that intent.
        app.controller.newIntent(intent)
        app.waitForText("Search your recordings")
    }
}
