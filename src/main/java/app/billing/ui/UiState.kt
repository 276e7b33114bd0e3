package app.billing.ui

import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.PaymentRowDto
import com.ralmeren.core.network.dto.QuoteDto

/**
 * All Billing-screen state in one immutable value, with the values derived
 * from it (the effective method, pending count, discount percent).
 */
data class UiState(
    // ── server data ──
    val billing: BillingDto?,
    val notifications: List<com.ralmeren.core.network.dto.NotificationDto>,
    val loading: Boolean,
    val refreshing: Boolean,
    val message: String?,
    // ── tabs ──
    val tab: BillingTab,
    // ── plans tab ──
    val months: Int,
    val choice: Choice?,
    val focusCheckout: Int,
    val compareOpen: Boolean,
    // ── coupon (server-quoted) ──
    /** The server's quote of the chosen plan, with the coupon when one is applied. */
    val serverQuote: QuoteDto?,
    val coupon: String?,
    val couponOpen: Boolean,
    val couponInput: String,
    val couponError: String?,
    val couponChecking: Boolean,
    // ── payment ──
    val method: String?,
    val trxId: String,
    val msisdn: String,
    val submitting: Boolean,
    val submitError: String?,
    val submitted: Pair<String, Int>?,
    // ── history tab ──
    val filter: Filter,
    val editing: EditState?,
    val confirmCancel: PaymentRowDto?,
    val cancelling: Boolean,
    // ── receipt ──
    val receipt: PaymentRowDto?,
) {
    /** Portal's effective method: the picked one if valid, else the first
     *  configured gateway (bKash preferred). */
    fun resolveMethod(): String {
        // Falls back in a fixed order: a picked "nagad" is kept only if its number is set, then
        // bKash, then Nagad. With neither number configured it still returns "bkash", so the
        // result is never empty.
        val info = billing?.payment
        val noBkash = info?.bkashNumber.isNullOrBlank()
        val noNagad = info?.nagadNumber.isNullOrBlank()
        // Any picked method other than "nagad" is ignored here, and bKash wins whenever its number
        // is set.
        if (method == "nagad" && !noNagad) return "nagad"
        if (!noBkash) return "bkash"
        if (!noNagad) return "nagad"
        return "bkash"
    }

    /**
     * Counts only rows whose status is exactly "pending". It is zero while billing or its history
     * is not loaded.
     */
    val pendingCount: Int get() = billing?.history?.count { it.status == "pending" } ?: 0

    /** Live yearly discount percent — nonzero only while the yearly offer is available. */
    val discountPercent: Int
        get() = billing?.yearly?.let { if (it.available) it.discountPct else 0 } ?: 0
}
