/*
 * Runs one of many click behaviours chosen by the integer branch, casting target and payload to
 * whatever types that branch needs. A branch can call a callback, toggle recorder pause and
 * resume, change the BillingViewModel selection, flip a list or flag in MutableState, or launch a
 * coroutine on a view model. The casts are unchecked, so the caller must pair each branch with
 * matching target and payload types. Every branch returns Unit except 5, which returns the
 * repository result.
 */
package app.billing.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.account2.AccountResponsePublisher
import app.account2.AccountViewModel
import app.account2.FeedbackViewModel
import app.account2.LookupCoroutine
import app.account2.RunActionCoroutine
import app.admin.ui.ContextTextFunction
import app.capture.RecorderPhase
import app.capture.RecorderState
import app.capture2.RecorderViewModel
import app.home.HomeItem
import app.notes.DateSection
import app.notifications.NotificationsViewModel
import app.books.BookInfo
import app.books.value
import com.ralmeren.core.network.dto.EntitlementsDto
import com.ralmeren.core.network.dto.HomeOfferDto
import com.ralmeren.core.network.dto.PlanCardDto
import com.ralmeren.core.network.dto.QuoteDto
import app.callbacks.ClickAction
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import plans.PlanRepository
import androidx.compose.runtime.MutableState

class DispatchAction(@JvmField val target: Any, @JvmField val branch: Int, @JvmField val payload: Any) : ClickAction {
    /**
     * The view model becomes payload here, which suits branches 0, 2 and 3, since they read
     * payload as BillingViewModel.
     */
    constructor(viewModel: BillingViewModel, target: Any, branch: Int) : this(target, branch, viewModel)
    override fun invoke(): Any {
        when (branch) {
            8 -> (target as (HomeItem) -> Unit).invoke(payload as HomeItem)
            4 -> {
                // Recording pauses the recorder; any other phase resumes it.
                if ((payload as MutableState<RecorderState>).value.phase == RecorderPhase.Recording) {
                    (target as RecorderViewModel).recording.pause()
                } else {
                    (target as RecorderViewModel).recording.resume()
                }
            }
            2 -> (payload as BillingViewModel).setSelection(Plan((target as PlanCardDto).slug))
            1 -> (target as (String) -> Unit).invoke((payload as QuoteDto).amountBdt.toString())
            // Picks the entitlement's plan with a fixed one-month period.
            3 -> (payload as BillingViewModel).selectPlan(months = 1, slug = (target as EntitlementsDto).planSlug)
            // A blank slug is sent as null, so "" or "  " gives null and "pro" gives "pro".
            6 -> (target as (String?) -> Unit).invoke((payload as HomeOfferDto).plan.slug.takeUnless { it.isBlank() })
            // While the edit is busy the click does nothing, so the error stays visible.
            0 -> { if (!(target as EditState).busy) (payload as BillingViewModel).clearError() }
            9 -> {
                val selected = payload as MutableState<List<String>>
                val key = (target as DateSection).bucket.dateText()
                // Flips membership of the section's date key: if "2" is present it is removed,
                // otherwise it is appended. The result is a new list assigned to value, so
                // observers of the state are notified.
                selected.value = if (key in selected.value) selected.value - key else selected.value + key
            }
            11 -> { (payload as MutableState<Boolean>).value = true; (target as NotificationsViewModel).toggleLoaded() }
            7 -> (target as (String) -> Unit).invoke((payload as BookInfo).value)
            // The resolved value is returned instead of Unit.
            5 -> return (target as PlanRepository).resolve(payload as String)
            // The wrapped action runs first, then the notifications view model is toggled.
            10 -> { (target as ClickAction).invoke(); (payload as NotificationsViewModel).toggleLoaded() }
            12 -> {
                val loader = ContextTextFunction(payload as Context, 2)
                val vm = target as FeedbackViewModel
                val sending = vm.sending
                // Only one request at a time; the flag is raised before launching.
                if (!sending.value) {
                    // The flag is set synchronously, so a second tap before the coroutine starts
                    // sees true and is ignored.
                    sending.value = true
                    vm.viewModelScope.launch(block = LookupCoroutine(vm, loader))
                }
            }
            else -> {
                // Any branch number not listed lands here. The payload string is stored in
                // renewing before the coroutine starts, so state shows it during the request.
                val vm = target as AccountViewModel; val locale = payload as String
                vm.state.update { it.copy(renewing = locale) }
                val publisher = AccountResponsePublisher(vm, locale)
                vm.viewModelScope.launch(block = RunActionCoroutine(vm, publisher))
            }
        }
        return Unit
    }
}
