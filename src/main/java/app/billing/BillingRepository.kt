package app.billing

import app.chat.ApiResult
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import app.json.JsonCodec
import app.update.InstallIdStore
import app.widget.RecordWidgetViews
import app.widget.WidgetUpdater
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.PaymentDto
import com.ralmeren.core.network.dto.SubmitPaymentDto

/**
 * Billing repository. Every network call is a suspend function returning [ApiResult] (success value or a
 * structured [Failure]).
 */
class BillingRepository(
    private val api: DoppioApiService,
    private val json: JsonCodec,
    private val prefs: InstallIdStore,
    private val widget: WidgetUpdater,
) {
    /**
     * Pulls the current billing state and caches the remaining transcribe time in seconds for the widget,
     * then refreshes the home-screen widget. Stores -1 when the account is unlimited (admin or
     * `monthly_minutes ≥ 1e6`).
     */
    suspend fun syncWidgetMinutes(): ApiResult<BillingDto> {
        val result = SafeApiCall.call(json) { api.getBilling() }
        if (result is ApiSuccess) {
            val b = result.data
            // Entitlements take priority; without them the fallback uses usage minutes, e.g. cap
            // 300 and used 120 gives (300 - 120) * 60 = 10800 seconds, not clamped.
            val capMin = b.entitlements?.let { e ->
                if (e.status == "admin" || e.limits.monthlyMinutes >= 1_000_000L) {
                    -1L
                } else {
                    // Clamped at zero so an overdrawn balance never reaches the widget as a
                    // negative, which would read as the -1 unlimited marker.
                    e.remaining.seconds.coerceAtLeast(0L)
                }
            } ?: ((b.usage.transcribeMinutesCap - b.usage.transcribeMinutesThisMonth).toLong() * 60)
            // The widget reads this key, so it is written before the refresh below; apply() writes
            // asynchronously.
            prefs.prefs.edit().putLong("widget_minutes_left", capMin).apply()
            // Runs only on success, so a failed fetch leaves the last cached value and widget
            // untouched.
            RecordWidgetViews.refresh(widget.context)
        }
        // The full result is returned, including failures, so callers still see the billing state
        // or error.
        return result
    }

    /**
     * The response body is dropped and only success or the unchanged Failure is passed on; the
     * sibling wrappers below follow the same rule.
     */
    suspend fun selectPlan(planId: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { api.selectPlan(planId) }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> result
        }

    suspend fun cancelSubscription(): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { api.cancelSubscription() }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> result
        }

    suspend fun verifyPurchase(productId: String, purchaseToken: String, orderId: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { api.verifyPurchase(productId, purchaseToken, orderId) }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> result
        }

    suspend fun resumeSubscription(): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { api.resumeSubscription() }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> result
        }

    suspend fun purchaseAddOn(addOnId: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { api.purchaseAddOn(addOnId) }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> result
        }

    suspend fun redeemPromoCode(code: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { api.redeemPromoCode(code) }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> result
        }

    /**
     * Unlike the others, this keeps the nested payment from the response rather than reducing it
     * to Unit.
     */
    suspend fun submitPayment(request: SubmitPaymentDto): ApiResult<PaymentDto> =
        when (val result = SafeApiCall.call(json) { api.submitPayment(request) }) {
            is ApiSuccess -> ApiSuccess(result.data.payment)
            is Failure -> result
        }

    suspend fun cancelPayment(paymentId: String, reason: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { api.cancelPayment(paymentId, reason) }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> result
        }
}
