/*
 * Checks the rules behind the billing screens against the backend's terms. Coupons are added to
 * the global BillingTerms map before the app opens, and then the checkout's handling of blank,
 * unknown and plan-bound coupons is driven. Renew is checked by setting the profile's plan and the
 * ledger's status, then refreshing the screen.
 */
package app.billing.ui

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BillingTerms
import stubs.Coupon

/** The rules the billing jobs rest on: the coupon checks, the 400 that drops a coupon, when renewing is offered. */
@RunWith(RobolectricTestRunner::class)
class BillingRulesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun aCouponNeedsACodeTheServerRefusesAnUnknownOneAndA400DropsTheAppliedOneAndRequotes() {
        // PRO20 takes 20 % off, for PRO only: 20 % of ৳799 is ৳159.8, so the quote shows ৳639.
        BillingTerms.coupons["PRO20"] = Coupon("PRO20", 20, setOf("PRO"))
        val t = BillingApp(compose).open("/billing?tab=plans&plan=PRO")
        t.waitFor("৳799 due")
        t.click("Have a coupon code?")
        t.type("Coupon code", "   ")
        // A code of spaces only disables Apply, the same as an empty one.
        t.node("Apply").assertIsNotEnabled()

        t.type("Coupon code", "NOPE")
        t.click("Apply")
        t.waitFor("There is no coupon NOPE.")

        t.type("Coupon code", "PRO20")
        t.click("Apply")
        t.waitFor("Coupon PRO20 applied")
        t.waitFor("৳639 due")
        // The coupon is kept for another plan; its quote is refused, so it is dropped and the
        // plan quoted without it.
        t.click("Choose")
        // The server refuses the quote because the coupon is bound to PRO. The screen shows its
        // message, drops the coupon and re-quotes Starter at ৳299.
        t.waitFor("The coupon PRO20 isn't for the Starter plan.")
        t.waitFor("৳299 due")
        assertFalse(t.shows("Coupon PRO20 applied"))
    }

    @Test
    fun renewIsOfferedForAPaidPlanThatIsActiveOrInGraceOnly() {
        val t = BillingApp(compose).open("/billing")
        t.waitFor("Current plan")
        // A FREE plan never offers Renew.
        assertFalse(t.shows("Renew"))

        t.profile.plan = "STARTER"
        t.ledger.status = "grace"
        t.refresh()
        t.waitFor("Renew")

        t.ledger.status = "blocked"
        t.refresh()
        // Both conditions are polled together because refresh reloads asynchronously, and Renew
        // has to vanish on the same reload that shows Blocked.
        t.waitUntil { t.shows("Blocked") && !t.shows("Renew") }

        t.ledger.status = "active"
        t.refresh()
        t.waitFor("Renew")
        // Renew opens the checkout for the current Starter plan.
        t.click("Renew")
        t.waitFor("৳299 due")
    }
}
