package app.billing.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import com.ralmeren.core.network.dto.PaymentRowDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the billing dialog state and starts repository loads; results arrive through the
 * repository, not through these calls.
 */
class BillingViewModel(
    private val repository: BillingRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(
        DialogState(
            billing = null,
            notifications = emptyList(),
            loading = true,
            refreshing = false,
            message = null,
            tab = BillingTab.Overview,
            months = 1,
            choice = null,
            focusCheckout = 0,
            compareOpen = false,
            serverQuote = null,
            coupon = null,
            couponOpen = false,
            couponInput = "",
            couponError = null,
            couponChecking = false,
            method = "bkash",
            trxId = "",
            msisdn = "",
            submitError = false,
            confirmCancel = null,
            pendingAction = null,
            filter = Filter.All,
            detail = null,
            receipt = null,
            cancelling = false,
            selectedRow = null,
        ),
    )
    val uiState: StateFlow<DialogState> = _uiState.asStateFlow()
    private val _events = Channel<String>(Channel.BUFFERED)
    val eventFlow = _events.receiveAsFlow()
    /**
     * The single quote request in flight; a new quote or coupon check cancels it, so only the
     * latest request keeps running.
     */
    private var job: Job? = null

    init {
        loadBilling(false)
    }

    fun applyCoupon() {
        val current = _uiState.value
        val plan = current.choice as? Plan ?: return
        val code = current.couponInput.trim()
        // A blank code or a check already running is ignored, so repeated taps start no extra
        // request.
        if (code.isEmpty() || current.couponChecking) return
        _uiState.update { it.copy(couponError = null, couponChecking = true) }
        job?.cancel()
        // Uses the months captured before the update, and the trimmed input rather than the
        // applied coupon.
        job = viewModelScope.launch { repository.fetchQuote(plan, current.months, code) }
    }

    fun selectTab(tab: BillingTab) {
        _uiState.update { it.copy(tab = tab) }
    }
    fun selectPaymentRow(row: PaymentRowDto?) {
        _uiState.update { it.copy(receipt = row) }
    }
    fun setPaymentDetail(row: PaymentRowDto?) {
        _uiState.update { it.copy(selectedRow = row) }
    }
    fun setSelection(choice: Choice?) {
        _uiState.update {
            it.copy(
                choice = choice,
                focusCheckout = if (choice != null) it.focusCheckout + 1 else it.focusCheckout,
                serverQuote = null,
                coupon = if (choice is Plan) it.coupon else null,
                couponError = null,
                confirmCancel = null,
                pendingAction = null,
            )
        }
        refreshPayment()
    }
    fun selectPlan(months: Int, slug: String?) {
        val billing = _uiState.value.billing
        // Only a listed plan with a price above zero can be bought; with no billing loaded nothing
        // can.
        val canBuy = billing?.plans?.any { it.slug == slug && it.priceBdt > 0 } ?: false
        _uiState.update {
            // A 12-month term needs the yearly offer to be available; any other request falls back
            // to 1 month.
            val term = if (billing?.yearly?.available == true && months == 12) {
                12
            } else {
                1
            }
            it.copy(
                tab = BillingTab.Plans,
                months = term,
                choice = if (canBuy && slug != null) Plan(slug) else it.choice,
                focusCheckout = if (canBuy) it.focusCheckout + 1 else it.focusCheckout,
                serverQuote = null,
                confirmCancel = null,
                pendingAction = null,
            )
        }
        refreshPayment()
    }
    fun clearError() {
        _uiState.update { it.copy(detail = null) }
    }
    fun refreshPayment() {
        // Cancels before the plan check, so clearing the choice also stops a quote still running.
        job?.cancel()
        val current = _uiState.value
        val plan = current.choice as? Plan ?: return
        job = viewModelScope.launch { repository.fetchQuote(plan, current.months, current.coupon) }
    }

    fun loadBilling(silent: Boolean) {
        _uiState.update {
            // The full loading state shows only while nothing is loaded; a silent reload of loaded
            // data shows refreshing instead.
            val isLoading = it.billing == null
            val isRefreshing = silent && it.billing != null
            it.copy(loading = isLoading, refreshing = isRefreshing, message = null)
        }
        viewModelScope.launch { repository.fetchBilling(silent) }
    }
}
