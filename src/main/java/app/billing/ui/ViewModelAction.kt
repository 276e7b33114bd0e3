/*
 * Runs one of several view-model actions chosen by caseIndex, casting receiver to the type that
 * case expects, so a mismatched receiver throws ClassCastException. Many cases change a
 * MutableStateFlow through a compareAndSet retry loop, which reapplies copy to the latest value
 * until no concurrent write got in between. Guarded cases set their flag this way before launching
 * work in viewModelScope, so a repeat call while the flag is set does nothing.
 */
package app.billing.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.time.Instant
import app.update.UpdateManager
import app.account2.AccountViewModel
import app.notifications.NotificationsViewModel
import app.ui.pullrefresh.ProfileViewModel
import app.capture2.RecorderViewModel
import app.capture2.SheetViewModel
import app.account2.RunActionCoroutine
import app.account2.SessionLoadCoroutine
import app.account2.AccountActionBlock
import app.account2.exportCoroutine
import app.capture.RecorderPhase
import app.capture2.LoadPendingPath
import app.capture2.UiState
import app.notifications.refreshUnreadCount
import feedback.FeedbackSendLambda
import feedback.FeedbackThreadViewModel as FeedbackViewModel
import feedback.LoadThreadLambda

class ViewModelAction(private val caseIndex: Int, private val receiver: Any) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            // Submits only when a number is chosen and no submission is running. submitPayment
            // receives the snapshot o taken before the flag was set, so its submitting is still
            // false.
            0 -> { val vm = receiver as BillingViewModel
                    val c = vm.state
                    val value = c.value; val o = value
                    o.choice?.let { number -> if (!o.submitting) { while (true) { val expected = c.value; val next = expected.copy(submitting = true, submitError = null); if (c.compareAndSet(expected, next)) break }; vm.viewModelScope.launch { vm.submitPayment(number, o) } } } }
            // Clears the server quote and every coupon field before refreshPayment, so no earlier
            // coupon or quote stays in state during the refresh.
            1 -> { val vm = receiver as BillingViewModel
                    val c = vm.state
                    while (true) { val expected = c.value; val next = expected.copy(serverQuote = null, coupon = null, couponInput = "", couponError = null); if (c.compareAndSet(expected, next)) break }
                    vm.refreshPayment() }
            2 -> (receiver as BillingViewModel).applyCoupon()
            3 -> { val vm = (receiver as BillingViewModel); val c = vm.state; while (true) { val expected = c.value; val next = expected.copy(couponOpen = true); if (c.compareAndSet(expected, next)) break } }
            // Negates compareOpen on the latest value inside the loop, so two rapid calls open and
            // then close.
            4 -> { val vm = (receiver as BillingViewModel)
                    while (true) { val expected = vm.state.value; val next = expected.copy(compareOpen = !expected.compareOpen); if (vm.state.compareAndSet(expected, next)) break } }

            5 -> { val vm = receiver as BillingViewModel
                    vm.viewModelScope.launch(block = LoadBillingCoroutine(vm)) }
            6 -> (receiver as RecorderViewModel).submit()
            // Cancels the recording, then replaces the whole state with a default UiState,
            // whatever it held before.
            7 -> { val vm = receiver as RecorderViewModel
                    vm.recording.cancel(); val c = vm._uiState; while (true) { val expected = c.value; val next = UiState(); if (c.compareAndSet(expected, next)) break } }
            // Acts as a toggle: it stops when the phase is Recording and otherwise starts the
            // recorder, including from any other phase.
            8 -> { val vm = receiver as SheetViewModel
                val phase = vm.recordingState.value.phase
                    val recorder = vm.recording
                    when (phase) { RecorderPhase.Recording -> vm.stopRecording(); else -> recorder.start() } }
            9 -> { val vm = receiver as SheetViewModel
                    vm.viewModelScope.launch { LoadPendingPath(vm)() } }
            10 -> { val vm = receiver as FeedbackViewModel
                    vm.viewModelScope.launch(block = LoadThreadLambda(vm)) }
            // Sends the reply trimmed of surrounding whitespace. Blank replies, and calls made
            // while a send is in progress, are ignored.
            11 -> { val vm = receiver as FeedbackViewModel
                    val c = vm.state
                    val body = c.value.reply.trim()
                    if (body.isNotEmpty() && !c.value.sending) { while (true) { val expected = c.value; val next = expected.copy(sending = true); if (c.compareAndSet(expected, next)) break }
                        vm.viewModelScope.launch(block = FeedbackSendLambda(vm, body)) } }
            // Indices 12 and 13 both refresh the profile.
            12 -> (receiver as ProfileViewModel).refresh()
            13 -> (receiver as ProfileViewModel).refresh()
            // Requests the next page only when a cursor exists and no page load is running. A null
            // cursor stops any further loading.
            14 -> { val vm = receiver as ProfileViewModel
                    val l = vm._uiState
                    val cursor = l.value.nextCursor
                    if (cursor != null && !l.value.loadingMore) {
                        while (true) { val expected = l.value; val next = expected.copy(loadingMore = true); if (l.compareAndSet(expected, next)) break }
                        vm.viewModelScope.launch { QueryUpdateLambda(vm, cursor) }
                    } }
            // Marks every item read, keeping any existing readAt and stamping the rest with the
            // current instant's ISO-8601 text. It sets unread to zero, then launches
            // refreshUnreadCount.
            15 -> { val vm = receiver as NotificationsViewModel
                    val c = vm._state
                    while (true) {
                        val expected = c.value
                        val next = expected.copy(items = expected.items.map { it -> it.copy(readAt = it.readAt ?: Instant.now().toString()) }, unread = 0)
                        if (c.compareAndSet(expected, next)) break
                    }
                    vm.viewModelScope.launch { refreshUnreadCount(vm) } }
            // Sets prompt only when isNewerThanCurrent returns true. Otherwise the state is left
            // unchanged.
            16 -> { val e = (receiver as UpdateManager).state
                    if (e.value.isNewerThanCurrent()) { while (true) { val expected = e.value; val next = expected.copy(prompt = true); if (e.compareAndSet(expected, next)) break } } }
            17 -> { val vm = (receiver as AccountViewModel); val block = AccountActionBlock(vm); vm.viewModelScope.launch(block = RunActionCoroutine(vm, block)) }
            // Starts an export only while not busy, setting busy and clearing the previous error
            // first.
            18 -> { val vm = receiver as AccountViewModel
                    val g = vm.state
                    if (!g.value.busy) { while (true) { val expected = g.value; val next = expected.copy(busy = true, error = null); if (g.compareAndSet(expected, next)) break }
                        vm.viewModelScope.launch { vm.exportCoroutine() } } }
            else -> { val vm = receiver as AccountViewModel
                vm.viewModelScope.launch { SessionLoadCoroutine(this, vm)() } }
        }
    }
}
