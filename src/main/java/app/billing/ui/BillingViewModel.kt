/*
 * Keeps one immutable UiState in a MutableStateFlow, and every change here goes through update
 * with copy, so each handler replaces only the fields it names. Most request methods first set a
 * busy flag or clear stale data, then launch the work on viewModelScope. Quote and coupon requests
 * share one Job slot, so starting either cancels whichever of the two is still running. One-off
 * messages travel through a buffered channel that is exposed as a flow.
 */
package app.billing.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import com.ralmeren.core.network.dto.PaymentRowDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the billing screen's state and starts its requests; their results arrive in [state] when
 * they finish, not through these calls.
 */
@HiltViewModel
class BillingViewModel @Inject constructor(
    val repository: BillingRepository,
) : ViewModel() {
    /**
     * Starts with loading true because init loads billing at once, a one-month term and no choice;
     * focusCheckout is a counter, not a flag.
     */
    val state = MutableStateFlow(
        UiState(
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
            submitError = null,
            confirmCancel = null,
            submitting = false,
            filter = Filter.All,
            editing = null,
            receipt = null,
            cancelling = false,
            submitted = null,
        ),
    )
    /**
     * Read-only view of the same flow, so collectors see every update made through state.
     */
    val uiState: StateFlow<UiState> = state.asStateFlow()
    val eventChannel = Channel<Message>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each buffered message to one collector only, and messages sent while
     * nobody collects wait in the buffer.
     */
    val messages = eventChannel.receiveAsFlow()
    /**
     * Shared by applyCoupon and refreshPayment, so at most one of a coupon check or a quote fetch
     * is running at a time.
     */
    private var job: Job? = null

    init {
        // The first load is not silent, and because billing is still null it shows the full
        // loading state.
        loadBilling(false)
    }

    fun applyCoupon() {
        val current = state.value
        // A coupon applies only to a Plan choice; other choices return here with nothing changed.
        val plan = current.choice as? Plan ?: return
        val code = current.couponInput.trim()
        if (code.isEmpty() || current.couponChecking) return
        // couponChecking is set before the launch, so a second tap returns at the guard above
        // instead of starting a duplicate check.
        state.update { it.copy(couponError = null, couponChecking = true) }
        job?.cancel()
        // Names the package-level applyCoupon in full to tell it apart from this member, and
        // passes the state read before the flag was set.
        job = viewModelScope.launch { app.billing.ui.applyCoupon(this@BillingViewModel, plan, current, code) }
    }

    fun selectTab(tab: BillingTab) {
        state.update { it.copy(tab = tab) }
    }
    fun selectPaymentRow(row: PaymentRowDto?) {
        state.update { it.copy(receipt = row) }
    }
    fun setPaymentDetail(row: PaymentRowDto?) {
        state.update { it.copy(receipt = row) }
    }
    fun setSelection(choice: Choice?) {
        state.update {
            // focusCheckout grows by one on each non-null choice, so its value changes even when
            // the same choice is picked twice; a coupon survives only for a Plan.
            it.copy(
                choice = choice,
                focusCheckout = if (choice != null) it.focusCheckout + 1 else it.focusCheckout,
                serverQuote = null,
                coupon = if (choice is Plan) it.coupon else null,
                couponError = null,
                confirmCancel = null,
            )
        }
        refreshPayment()
    }
    fun selectPlan(months: Int, slug: String?) {
        val billing = state.value.billing
        // Buying needs a loaded plan with this slug and a price above zero; a missing billing or
        // an unknown slug gives false.
        val canBuy = billing?.plans?.any { it.slug == slug && it.priceBdt > 0 } ?: false
        state.update {
            // Twelve months only when yearly billing is available and 12 was asked for; for
            // example months 12 with yearly unavailable becomes 1.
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
            )
        }
        refreshPayment()
    }
    fun clearError() {
        state.update { it.copy(editing = null) }
    }
    fun refreshPayment() {
        // Cancels first, so even a non-plan choice stops a pending quote or coupon check before
        // returning.
        job?.cancel()
        val current = state.value
        val plan = current.choice as? Plan ?: return
        job = viewModelScope.launch { fetchQuote(plan, current.months, current.coupon) }
    }

    fun loadBilling(silent: Boolean) {
        state.update {
            // First load: loading true, refreshing false; silent with data: loading false,
            // refreshing true; not silent with data: both false.
            val isLoading = it.billing == null
            val isRefreshing = silent && it.billing != null
            it.copy(loading = isLoading, refreshing = isRefreshing, message = null)
        }
        // Not stored in job, so a reload never cancels a quote fetch or is cancelled by one.
        viewModelScope.launch(block = FetchBillingCoroutine(this, silent))
    }

    /** Marks every notification read on the server, then reloads. */
    fun markAllRead() {
        viewModelScope.launch(block = LoadBillingCoroutine(this))
    }

    fun toggleCompare() {
        state.update { it.copy(compareOpen = !it.compareOpen) }
    }

    fun openCoupon() {
        state.update { it.copy(couponOpen = true) }
    }

    fun onCouponInput(value: String) {
        state.update { it.copy(couponInput = value) }
    }

    /** Drops the applied coupon and asks for the quote without it. */
    fun removeCoupon() {
        // The input text is cleared too, so the coupon field starts empty next time.
        state.update { it.copy(coupon = null, couponInput = "", serverQuote = null) }
        refreshPayment()
    }

    fun selectMethod(method: String) {
        state.update { it.copy(method = method) }
    }

    fun onTrxId(value: String) {
        state.update { it.copy(trxId = value) }
    }

    fun onMsisdn(value: String) {
        state.update { it.copy(msisdn = value) }
    }

    /**
     * Submits the manual payment for the current choice; nothing happens without a choice or
     * while a submission is running.
     */
    fun submit() {
        val current = state.value
        val choice = current.choice ?: return
        if (current.submitting) return
        state.update { it.copy(submitting = true, submitError = null) }
        // submitPayment receives the state read before submitting was set, with the current
        // choice.
        viewModelScope.launch { submitPayment(choice, current) }
    }

    fun selectFilter(filter: Filter) {
        state.update { it.copy(filter = filter) }
    }

    /** Opens the editor of a pending payment, filled from its row. */
    fun startEdit(row: PaymentRowDto) {
        // Missing transaction id or sender number becomes an empty string; the edit starts neither
        // busy nor with an error.
        state.update { it.copy(editing = EditState(row, row.trxId ?: "", row.senderMsisdn ?: "", false, null)) }
    }

    fun onEditTrx(value: String) {
        // With no edit open the copy yields null and the keystroke is dropped.
        state.update { it.copy(editing = it.editing?.copy(trxId = value)) }
    }

    fun onEditMsisdn(value: String) {
        state.update { it.copy(editing = it.editing?.copy(msisdn = value)) }
    }

    /** Saves the open edit; an edit already being saved is not sent again. */
    fun saveEdit() {
        val edit = state.value.editing ?: return
        if (edit.busy) return
        state.update { it.copy(editing = edit.copy(busy = true, error = null)) }
        // checkPromo gets the snapshot taken before busy was set.
        viewModelScope.launch { checkPromo(edit) }
    }

    /** Asks to confirm the cancellation of [row]. */
    fun askCancel(row: PaymentRowDto) {
        state.update { it.copy(confirmCancel = row) }
    }

    fun dismissDialog() {
        state.update { it.copy(confirmCancel = null) }
    }

    /** Cancels the payment waiting for confirmation. */
    fun confirmCancel() {
        val row = state.value.confirmCancel ?: return
        // The dialog closes and cancelling is set before the request starts, so the row cannot be
        // confirmed twice.
        state.update { it.copy(confirmCancel = null, cancelling = true) }
        viewModelScope.launch { cancelPayment(this@BillingViewModel, row) }
    }
}
