package app.admin.ui2

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.ralmeren.AppRunner
import java.time.Instant
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AdminDesk
import stubs.AdminTerms
import stubs.Ledgers
import stubs.StandIns
import stubs.StoredPayment
import stubs.planLimits

/**
 * The admin console's jobs from the program's start, signed in as the admin the stand-in's setting
 * names, against the stand-in's stores.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AdminConsoleTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val demo get() = StandIns.start().accounts.byEmail("demo@example.com")!!

    @Before
    @After
    fun clear() {
        StandIns.start()
        Ledgers.of(demo).payments.clear()
        AdminTerms.openaiBalanceUsd = 0.0
        StandIns.start().backend.store.profile(demo).plan = "FREE"
        AdminDesk.clear()
        planLimits.remove("TEAM")
    }

    /** Opens the console (MainActivity takes the route "admin") and then the tab titled [tab]. */
    private fun open(tab: String = "Dashboard", email: String = "admin@example.com", password: String = "admin-pass") =
        AppRunner(compose).start(Intent().putExtra("navigateTo", "admin"), email, password).also {
            it.waitForText(tab)
            compose.onAllNodesWithText(tab).onFirst().performClick()
        }

    /** A pending bKash payment of the demo user for a month of [plan]. */
    private fun pendingPayment(plan: String = "PRO") = StoredPayment("pay-$plan", "subscription", plan, 1, null, 799, 0, null, "bkash", "TRX$plan", "01700000000", Instant.now())
        .also { Ledgers.of(demo).payments += it }

    @Test
    fun dashboardShowsTheFiguresPendingPaymentsAndCredits() {
        pendingPayment()
        AdminTerms.openaiBalanceUsd = 12.5
        val app = open()
        app.waitForText("$12.5")
        val text = app.screenText()
        listOf("Users", "2", "Pending payments", "1").forEach { check(it in text) { "$it not in $text" } }
    }

    @Test
    fun usersSearchTrimmedThenGrantAPlanToOne() {
        val app = open("Users")
        compose.onNodeWithText("Email or ref code").performTextReplacement("  demo@ ")
        compose.onNodeWithText("Search").performClick()
        app.waitForText("Results for “demo@”")
        compose.onNodeWithText("demo@example.com", substring = true).performClick()
        app.waitForText("Pro")
        compose.onNodeWithText("Pro").performClick()
        compose.onNodeWithText("Grant plan").performClick()
        app.waitForText("Plan granted")
        app.waitForText("user.grant")
        check(StandIns.start().backend.store.profile(demo).plan == "PRO" && AdminDesk.expiry[demo.id] != null)
    }

    @Test
    fun approvingAPaymentGivesTheUserThePlanAndAnExpiry() {
        val payment = pendingPayment()
        val app = open("Payments")
        app.waitForText("TrxID TRXPRO")
        compose.onNodeWithText("Approve").performClick()
        compose.onNodeWithText("Approve ৳799").performClick()
        app.waitForText("Payment approved")
        check(payment.status == "approved" && StandIns.start().backend.store.profile(demo).plan == "PRO" && AdminDesk.expiry[demo.id] != null)
    }

    /** The code sends no check on the reason: an empty one goes as "" and the payment is rejected. */
    @Test
    fun rejectingWithoutAReasonStillRejects() {
        val payment = pendingPayment()
        val app = open("Payments")
        app.waitForText("TrxID TRXPRO")
        compose.onNodeWithText("Reject").performClick()
        compose.onNodeWithText("Reject payment").performClick()
        app.waitForText("Payment rejected")
        check(payment.status == "rejected" && payment.rejectReason == "" && StandIns.start().backend.store.profile(demo).plan == "FREE")
    }

    @Test
    fun plansShowTheFreeWarningAndANewPlanIsCreated() {
        val app = open("Plans")
        app.waitForText("Free")
        compose.onNodeWithText("Free").performClick()
        app.waitForText("The default Free plan must stay at ৳0, visible and active.")
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("New plan").performClick()
        fun field(label: String, value: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextReplacement(value)
        field("Slug", "team")
        field("Name", "Team")
        field("Price", "1499")
        field("Minutes a month", "5000")
        compose.onNodeWithText("Save").performClick()
        app.waitForText("Plan created")
        app.waitForText("৳1499 / 30 days · 5000 min")
        check(planLimits["TEAM"]?.priceBdt == 1499)
    }

    @Test
    fun anotherAccountIsRefusedAndTheScreenSaysSo() {
        open(email = "demo@example.com", password = "demo-pass").waitForText("Admins only")
    }
}
