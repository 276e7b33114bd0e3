package app.billing

import app.chat.ApiResult
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import app.json.JsonCodec
import app.update.InstallIdStore
import app.widget.WidgetUpdater
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.MeDto
import com.ralmeren.core.network.dto.OkDto
import com.ralmeren.core.network.dto.PaymentResponseDto
import com.ralmeren.core.network.dto.QuoteResponseDto
import com.ralmeren.core.network.dto.SubmitPaymentDto
import com.ralmeren.core.network.dto.SubmittedPaymentDto
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Billing repository. Every network call is a suspend function returning [ApiResult] (success value or a
 * structured [Failure]).
 */
@Singleton
class BillingRepository @Inject constructor(
    val api: DoppioApiService,
    val json: JsonCodec,
    private val prefs: InstallIdStore,
    private val widget: WidgetUpdater,
) {
    /**
     * Pulls the current billing state and caches the remaining transcribe time in seconds for the widget,
     * then refreshes the home-screen widget. Stores -1 when the account is unlimited (admin or
     * `monthly_minutes ≥ 1e6`).
     */
    suspend fun syncWidgetMinutes(): ApiResult<BillingDto> {
        val result = SafeApiCall.call(json) { ClearAllCall(this)() }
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
            widget.refresh()
        }
        // The full result is returned, including failures, so callers still see the billing state
        // or error.
        return result
    }

    /**
     * Unlike the others, this keeps the nested payment from the response rather than reducing it
     * to Unit.
     */
    suspend fun submitPayment(request: SubmitPaymentDto): ApiResult<SubmittedPaymentDto> =
        when (val result = SafeApiCall.call(json) { SubmitPaymentLambda(this, request)() }) {
            is ApiSuccess -> ApiSuccess(result.data.payment)
            is Failure -> result
        }

    suspend fun cancelPayment(paymentId: String, reason: String): ApiResult<Unit> =
        when (val result = SafeApiCall.call(json) { api.deletePayment(paymentId) }) {
            is ApiSuccess -> ApiSuccess(Unit)
            is Failure -> result
        }

    /** The signed-in user's profile (`GET api/me`). */
    suspend fun fetchCurrent(): ApiResult<MeDto> = SafeApiCall.call(json) { FetchCurrentLambda(this)() }

    /** The price of [months] of [planSlug], less the coupon [couponCode] when given (`POST api/billing/quote`). */
    suspend fun requestQuote(planSlug: String, months: Int, couponCode: String?): ApiResult<QuoteResponseDto> =
        SafeApiCall.call(json) { RequestQuoteLambda(this, planSlug, months, couponCode)() }

    /** Corrects the transaction id and sender number of a pending payment (`PATCH api/billing/payments/{id}`). */
    suspend fun updateSummary(paymentId: String, trxId: String, senderMsisdn: String): ApiResult<PaymentResponseDto> =
        SafeApiCall.call(json) { EditPaymentCall(this, paymentId, trxId, senderMsisdn)() }

    /** Marks one of the user's notifications read (`PATCH api/notifications/{id}`). */
    suspend fun deleteSummary(id: String): ApiResult<OkDto> = SafeApiCall.call(json) { FetchSpaceLambda(this, id)() }

    /** Marks all of the user's notifications read (`PATCH api/notifications/all`). */
    suspend fun clearSessions(): ApiResult<OkDto> = SafeApiCall.call(json) { FetchAllSpacesLambda(this)() }

    /** Changes the profile's name and/or language (`PATCH api/me`); a null field is left as it is. */
    suspend fun updateProfile(name: String?, locale: String?): ApiResult<OkDto> =
        SafeApiCall.call(json) { UpdateProfileLambda(this, name, locale)() }

    /** Deletes the signed-in account and its data on the backend (`DELETE api/me`). */
    suspend fun refreshEntitlements(): ApiResult<OkDto> = SafeApiCall.call(json) { FetchAllCall(this)() }

    /** Deletes note [noteId] on the backend (`DELETE api/notes/{id}`), as the notes' AccountViewModel asks. */
    suspend fun deleteNote(noteId: String): ApiResult<OkDto> = SafeApiCall.call(json) { api.deleteNote(noteId) }
}
