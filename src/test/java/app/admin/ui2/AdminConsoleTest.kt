package app.admin.ui2

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
import org.robolectric.shadows.ShadowToast
import stubs.AdminDesk
import stubs.AdminTerms
import stubs.BillingTerms
import stubs.Ledgers
import stubs.StandIns
import stubs.AuditEntry
import stubs.Libraries
import stubs.StoredPayment
import stubs.StoredSession
import stubs.feedback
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

    /**
     * Running on both sides resets state left by an earlier test as well as state left by this
     * one.
     */
    @Before
    @After
    fun clear() {
        StandIns.start()
        Ledgers.of(demo).payments.clear()
        AdminTerms.openaiBalanceUsd = 0.0
        // The demo user goes back to the free plan, which the reject test checks afterwards.
        StandIns.start().backend.store.profile(demo).plan = "FREE"
        AdminDesk.clear()
        // These plan, coupon and billing values are the ones the plan, coupon and settings tests
        // create or change; the settings test expects these exact starting values.
        planLimits.remove("TEAM")
        stubs.planDetails.remove("TEAM")
        BillingTerms.coupons.remove("SPRING")
        BillingTerms.BKASH_NUMBER = "01711000000"
        BillingTerms.NAGAD_NUMBER = "01811000000"
        BillingTerms.HOUR_PRICE_BDT = 60
        BillingTerms.yearlyDiscountPct = 15
        AdminTerms.teamPlanEnabled = false
        // The session added by the analytics test is removed, so the minutes figure starts from
        // the same base each time.
        StandIns.start().backend.feedback.threads.clear()
        Libraries.of(demo).sessions.removeIf { it.id == "s-analytics" }
    }

    /**
     * Lets each test end with its screen settled: a refresh still spinning when the test ends
     * would keep animating under the next test's start (the activity stays up between tests).
     */
    @After
    fun settle() = compose.waitForIdle()

    /** Opens the console (MainActivity takes the route "admin") and then the tab titled [tab]. */
    private fun open(tab: String = "Dashboard", email: String = "admin@example.com", password: String = "admin-pass") =
        AppRunner(compose).start(Intent().putExtra("navigateTo", "admin"), email, password).also {
            // A tab title can appear more than once, so the first match is scrolled into view and
            // clicked.
            it.waitForText(tab)
            compose.onAllNodesWithText(tab).onFirst().performScrollTo().performClick()
        }

    /** Waits for a toast that starts with [text] (the screens tell their outcomes in toasts). */
    private fun AppRunner.waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith(text) == true }

    /** A pending bKash payment of the demo user for a month of [plan]. */
    private fun pendingPayment(plan: String = "PRO") = StoredPayment("pay-$plan", "subscription", plan, 1, null, 799, 0, null, "bkash", "TRX$plan", "01700000000", Instant.now())
        .also { Ledgers.of(demo).payments += it }

    @Test
    fun dashboardShowsTheFiguresPendingPaymentsAndCredits() {
        pendingPayment()
        AdminTerms.openaiBalanceUsd = 12.5
        val app = open()
        // The balance shows with a dollar sign and the value as set, so 12.5 appears as "$12.5".
        app.waitForText("$12.5")
        // The figures and the credits load side by side.
        app.waitForText("Pending payments")
        val text = app.screenText()
        listOf("Users", "${StandIns.start().accounts.all().size}", "Pending payments", "1").forEach { check(it in text) { "$it not in $text" } }
    }

    @Test
    fun usersSearchTrimmedThenGrantAPlanToOne() {
        val app = open("Users")
        // Replacement rather than input, so the field holds only this query, surrounding spaces
        // included.
        compose.onNodeWithText("Email or ref code").performTextReplacement("  demo@ ")
        compose.onNodeWithText("Search").performClick()
        // The hint echoes the query as typed; the search sends it trimmed.
        app.waitForText("Results for “  demo@ ”")
        app.waitForText("demo@example.com")
        // The result row holds more than the address, so the match is by substring.
        compose.onNodeWithText("demo@example.com", substring = true).performClick()
        app.waitForText("Pro")
        compose.onNodeWithText("Pro").performClick()
        compose.onNodeWithText("Grant plan").performClick()
        app.waitForText("Plan granted")
        app.waitForText("user.grant")
        check(StandIns.start().backend.store.profile(demo).plan == "PRO" && AdminDesk.expiry[demo.id] != null)
    }

    /** The user's page then lists the payment and the period it gave. */
    @Test
    fun approvingAPaymentGivesTheUserThePlanAndAnExpiry() {
        val payment = pendingPayment()
        val app = open("Payments")
        app.waitForText("TrxID TRXPRO")
        // The payment card names the payer in a line that starts with "By".
        check(app.screenText().any { it.startsWith("By demo@example.com") })
        compose.onNodeWithText("Approve").performClick()
        // The first Approve opens a confirm step whose button carries the amount, here ৳799 from
        // the seeded payment.
        compose.onNodeWithText("Approve ৳799").performClick()
        app.waitForToast("Payment approved")
        // Approval changes the stored payment object itself, as well as the user's plan and
        // expiry.
        check(payment.status == "approved" && StandIns.start().backend.store.profile(demo).plan == "PRO" && AdminDesk.expiry[demo.id] != null)
        compose.onNodeWithText("Approved").performClick()
        app.waitForText("TrxID TRXPRO")
        compose.onNodeWithText("Open user").performClick()
        app.waitForText("Subscriptions")
        val text = app.screenText()
        // The user's subscriptions show the payment's amount, its approved status and an active
        // period.
        listOf("৳799", "approved", "active").forEach { check(it in text) { "$it not in $text" } }
    }

    /** The code sends no check on the reason: an empty one goes as "" and the payment is rejected. */
    @Test
    fun rejectingWithoutAReasonStillRejects() {
        val payment = pendingPayment()
        val app = open("Payments")
        app.waitForText("TrxID TRXPRO")
        compose.onNodeWithText("Reject").performClick()
        app.waitForText("Reject this payment?")
        // The dialog repeats the "Reject" label, so only the button inside the dialog is clicked.
        compose.onNode(hasText("Reject") and hasAnyAncestor(isDialog())).performClick()
        app.waitForToast("Payment rejected")
        check(payment.status == "rejected" && payment.rejectReason == "" && StandIns.start().backend.store.profile(demo).plan == "FREE")
    }

    @Test
    fun plansShowTheFreeWarningAndANewPlanIsCreated() {
        val app = open("Plans")
        app.waitForText("Free")
        compose.onNodeWithText("Free").performClick()
        app.waitForText("The default Free plan must stay at ৳0, visible and active.")
        // The editor closes on back (its arrow has no label).
        compose.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.waitForText("New plan")
        compose.onNodeWithText("New plan").performClick()
        // Each field is found by its label text among editable nodes, and its content is replaced.
        fun field(label: String, value: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextReplacement(value)
        field("Slug", "team")
        field("Name", "Team")
        field("Price", "1499")
        field("Recording minutes", "5000")
        compose.onNodeWithText("Save").performClick()
        app.waitForText("Plan created")
        // The list line is built from the saved price, the 30-day period and the recording
        // minutes.
        app.waitForText("৳1499 / 30 days · 5000 min")
        // The new plan is stored under its slug in upper case.
        check(planLimits["TEAM"]?.priceBdt == 1499)
    }

    @Test
    fun couponsAreListedCreatedAndTurnedOff() {
        val app = open("Coupons")
        app.waitForText("LAUNCH10")
        // The code is typed in lower case; the turn-off button and the stored key both use the
        // upper-case form.
        compose.onNode(hasSetTextAction() and hasText("Code", substring = true)).performTextReplacement("spring")
        compose.onNode(hasSetTextAction() and hasText("Percent off", substring = true)).performTextReplacement("20")
        compose.onNodeWithText("Create coupon").performClick()
        app.waitForText("Coupon created")
        app.waitForText("Turn off SPRING")
        compose.onNodeWithText("Turn off SPRING").performScrollTo().performClick()
        app.waitForText("Coupon turned off")
        // The coupon stays stored after it is turned off, with its percentage kept and its active
        // flag false.
        check(BillingTerms.coupons["SPRING"]?.let { it.percentOff == 20 && !it.active } == true)
    }

    @Test
    fun settingsSaveOnlyWhatChangedAndTheTeamPlanSwitches() {
        val app = open("Settings")
        app.waitForText("01711000000")
        compose.onNodeWithText("Save settings").performScrollTo().performClick()
        app.waitForText("Nothing to save")
        compose.onNode(hasSetTextAction() and hasText("bKash number", substring = true)).performTextReplacement("01799999999")
        // A discount of 12.9 is stored as 12, so only the whole part is kept.
        compose.onNode(hasSetTextAction() and hasText("Yearly discount", substring = true)).performTextReplacement("12.9")
        compose.onNodeWithText("Save settings").performScrollTo().performClick()
        app.waitForText("Settings saved")
        // The payment number that was not edited must keep its starting value.
        check(BillingTerms.BKASH_NUMBER == "01799999999" && BillingTerms.yearlyDiscountPct == 12 && BillingTerms.NAGAD_NUMBER == "01811000000")
        // onNode fails unless exactly one toggleable node exists, and here that node is the team
        // plan switch.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        app.waitForText("Team plan is on")
        check(AdminTerms.teamPlanEnabled)
    }

    @Test
    fun feedbackThreadIsAnsweredClosedAndReopened() {
        // Opening a thread returns the stored object, so its status and messages can be checked as
        // the screen changes them.
        val thread = StandIns.start().backend.feedback.open(demo.id, "bug", 2, "The timer stops", "1.0")
        val app = open("Feedback")
        compose.onNodeWithText("The timer stops").let { app.waitForText("The timer stops"); it.performClick() }
        app.waitForText("Reply (the user sees this)")
        compose.onNode(hasSetTextAction()).performTextReplacement("  Fixed in 1.1  ")
        compose.onNodeWithText("Send reply").performClick()
        app.waitForToast("Reply sent")
        // The reply is stored trimmed, and answering marks the thread as replied.
        check(thread.status == "replied" && thread.messages.last().body == "Fixed in 1.1")
        compose.onNodeWithText("Close").performClick()
        // Closing shows a Reopen button and sets the thread to closed; reopening puts its status
        // back to new.
        app.waitForText("Reopen")
        check(thread.status == "closed")
        compose.onNodeWithText("Reopen").performClick()
        app.waitForToast("Reopened")
        check(thread.status == "new")
    }

    @Test
    fun analyticsReloadsAndTheAuditLogListsAdminActions() {
        // An audit entry seeded before the screen opens is what the Audit tab must list.
        AdminDesk.audit += AuditEntry("coupon.create", "admin@example.com", null, "SPRING")
        val app = open("Analytics")
        app.waitForText("People")
        compose.waitForIdle()
        // The figure under the "Minutes transcribed" tile (it counts up to its value).
        fun minutes() = app.screenText().let { it[it.indexOf("Minutes transcribed") + 1].replace(",", "").toInt() }
        val before = minutes()
        // The seeded session's 600 adds 10 to the minutes figure, which the wait below expects
        // after the pull.
        Libraries.of(demo).sessions += StoredSession("s-analytics", "Standup", "upload", "done", "space", 600, Instant.now())
        // The analytics reload on a pull.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("Minutes transcribed"))).performTouchInput { swipeDown() }
        // The longer timeout covers both the reload and the count-up animation.
        app.waitUntil(15_000) { minutes() == before + 10 }
        compose.onAllNodesWithText("Audit").onFirst().performScrollTo().performClick()
        app.waitForText("coupon.create")
    }

    @Test
    fun anotherAccountIsRefusedAndTheScreenSaysSo() {
        // Signing in as the non-admin demo account keeps the console closed and shows the refusal
        // text.
        open(email = "demo@example.com", password = "demo-pass").waitForText("Admins only")
    }
}
