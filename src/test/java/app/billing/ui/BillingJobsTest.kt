/*
 * Runs each billing job from the app's start against the backend's stores. BillingApp supplies the
 * account, ledger, profile, inbox and finders. Each test seeds backend records, opens a billing
 * link, drives the screen, and then checks the stored payment, profile, inbox or preferences that
 * the action should have changed.
 */
package app.billing.ui

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Inboxes
import stubs.Libraries
import stubs.StoredNotification
import stubs.StoredPayment
import java.time.Instant

/** The billing jobs from the program's start against the stand-ins, one test each. */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun theOverviewShowsThePlanItsUseAndTheNotificationsWhichAreMarkedRead() {
        val t = BillingApp(compose)
        // 600 seconds used is what the overview shows as "600 / 3,600".
        Libraries.of(t.account).add("Standup", "recording", "READY", durationSec = 600)
        Inboxes.of(t.account) += StoredNotification("payment", "Payment approved", "Your plan is active.")
        t.open("/billing")
        t.waitFor("Current plan")
        t.waitFor("600 / 3,600")
        t.waitFor("Payment approved")
        // The load keeps what is left for the widget: 3,600 seconds less the 600 used.
        assertEquals(3000L, t.prefs.getLong("widget_minutes_left", 0))

        // Marking is checked in two steps: every stored notification gets a readAt, and then the
        // button disappears.
        t.click("Mark all as read")
        t.waitUntil { Inboxes.of(t.account).all { it.readAt != null } }
        t.waitUntil { !t.shows("Mark all as read") }
    }

    @Test
    fun thePlansOfferTheYearlyTermAComparisonTopUpsAndACheckoutQuotedByTheServer() {
        val t = BillingApp(compose)
        // A paid plan may top up its hours.
        t.profile.plan = "STARTER"
        t.open("/billing?tab=plans")
        // The top-up option appears once the plan is paid; its label shows the hours and the
        // price.
        t.waitFor("5 h · ৳300")
        t.click("5 h · ৳300")
        t.waitFor("Top-up 5 h")
        t.waitFor("৳300 due")
        t.click("Yearly")
        // 12 months of ৳299 less 15 %: ৳3,050, ৳254 a month.
        t.waitFor("৳254 / month")
        t.click("Compare plans")
        t.waitFor("Longest recording")
        // Choose in the comparison picks Starter and keeps the yearly term chosen above.
        t.click("Choose")
        t.waitFor("Starter · 12 months")
        t.waitFor("৳3,050 due")
        // The saving shown: 12 × ৳299 = ৳3,588, less ৳3,050, is ৳538.
        assertTrue(t.shows("−৳538"))
    }

    @Test
    fun aCouponCheckedByTheServerLowersTheQuote() {
        // The plan is preselected through the link, so the monthly Starter quote of ৳299 shows
        // without a click.
        val t = BillingApp(compose).open("/billing?tab=plans&plan=STARTER")
        t.waitFor("৳299 due")
        t.click("Have a coupon code?")
        t.type("Coupon code", "launch10")
        t.click("Apply")
        t.waitFor("Coupon LAUNCH10 applied")
        // The code typed in lower case is applied as LAUNCH10. 10 % off ৳299 is ৳29.9, and the
        // quote shows ৳269.
        t.waitFor("৳269 due")
    }

    @Test
    fun aManualPaymentIsSubmittedAndStaysPending() {
        val t = BillingApp(compose).open("/billing?tab=plans&plan=STARTER")
        t.waitFor("Pay with bKash")
        // Choosing the second method shows the number it is paid to, which the wait below looks
        // for.
        t.click("Nagad")
        t.waitFor("01811000000")
        t.type("Transaction ID", "8N7A6X5Y4Z")
        // Both the TrxID and the sender number are needed.
        t.node("Submit payment").assertIsNotEnabled()
        t.type("Sender number", "01911222333")
        t.click("Submit payment")
        t.waitFor("Payment under review")

        val payment = t.ledger.payments.single()
        assertEquals(listOf("pending", "STARTER", "nagad", "8N7A6X5Y4Z", "01911222333"), listOf(payment.status, payment.planSlug, payment.method, payment.trxId, payment.senderMsisdn))
        // The amount is the monthly Starter price the checkout quoted.
        assertEquals(299, payment.amountBdt)
        // Nothing grants the plan: that waits for an admin's approval.
        assertEquals("FREE", t.profile.plan)
    }

    @Test
    fun aPendingPaymentIsCorrectedCancelledAndItsReceiptShared() {
        val t = BillingApp(compose)
        t.ledger.payments += StoredPayment("pay-1", "subscription", "STARTER", 1, null, 299, 0, null, "bkash", "OLDTRX", "01911222333", Instant.now())
        t.open("/billing?tab=payments")
        t.waitFor("TrxID OLDTRX")
        t.click("Edit")
        // A TrxID of only a space disables Save, just as an empty one would.
        t.type("TrxID", " ")
        t.node("Save").assertIsNotEnabled()
        t.type("TrxID", "NEWTRX")
        t.click("Save")
        t.waitFor("Payment details updated.")
        assertEquals("NEWTRX", t.ledger.payments.single().trxId)

        // The first Cancel opens a confirmation, and Cancel payment confirms it on the server.
        t.click("Cancel")
        t.click("Cancel payment")
        t.waitFor("Payment cancelled.")
        assertEquals("cancelled", t.ledger.payments.single().status)
        t.waitFor("Cancelled")
        // A cancelled payment no longer offers Edit.
        assertFalse(t.shows("Edit"))

        t.click("Receipt")
        t.click("Share receipt")
        val chooser = shadowOf(t.app.activity).nextStartedActivity
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is the assertion's message, so a failure prints what was shared.
        assertTrue(shared, shared.contains("TrxID: NEWTRX") && shared.contains("৳299"))
    }

    @Test
    fun theHomeOfferOpensThePlansWithItsPlanChosen() {
        val t = BillingApp(compose)
        // 50 of the free plan's 60 minutes used: the offer is a "low" one, for the Starter plan.
        Libraries.of(t.account).add("Workshop", "recording", "READY", durationSec = 3000)
        t.open(null)
        t.waitFor("Running low on minutes")
        // The home offer is kept in preferences as JSON that names the plan it offers.
        assertTrue(t.prefs.getString("home_offer_json", "")!!.contains("STARTER"))
        // The offer card's own click (a click at its place on the phone-sized test screen lands on the top bar's account menu).
        t.node("See plans").performSemanticsAction(SemanticsActions.OnClick)
        // The offer opens the plans with Starter chosen, hence the monthly ৳299 quote.
        t.waitFor("৳299 due")
    }
}
