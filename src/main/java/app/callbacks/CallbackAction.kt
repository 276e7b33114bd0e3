/*
 * Runs one of many zero-argument actions, chosen by actionId, on the bound receiver. invoke casts
 * that receiver to the type the id expects, so a receiver of another type throws
 * ClassCastException. Most ids read a view model's state flow and update it with a compareAndSet
 * retry loop before launching a coroutine in that view model's scope, so flags such as isLoading,
 * isSending or busy are already set when the coroutine starts. Id 2 flushes queued focus
 * invalidations in three ordered passes over the owner's property, event and target sets, and id 5
 * stops and discards an update download. Any id not listed from 0 to 28, including a negative one,
 * runs the payment cancellation branch.
 */
package app.callbacks

import F0.DelegatableNodes
import F0.DelegatingNode
import W.MutableVector
import androidx.lifecycle.viewModelScope
import com.ralmeren.core.network.dto.AdminAuditEntryDto
import com.ralmeren.core.network.dto.PaymentRowDto
import g0.ModifierNode
import kotlinx.coroutines.launch
import l0.FocusEventNode
import l0.FocusOwner
import l0.FocusStateImpl
import l0.FocusTargetNode
import l0.FocusTraversal
import app.update.PartFileFilter
import app.update.UpdateManager
import app.update.UpdatePhase
import app.admin.ui2.AdminActionViewModel
import app.admin.ui2.AuditViewModel
import app.admin.ui2.CouponViewModel
import app.admin.ui2.FeedbackDetailViewModel
import app.admin.ui2.FeedbackViewModel
import app.ask.AskViewModel
import login.LoginViewModel
import login.Step
import p7.Checks
import app.billing.ui.BillingViewModel

/** Bound function reference; [actionId] selects the action run by [invoke]. */
class CallbackAction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val actionId: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, boundReceiver, name, signature), Function0<Unit> {

    override fun invoke() {
        // Several ids share one call: 0 and 1, then 4, 6 and 8, then 7 and 9, and finally 20, 22
        // and 23. Changing the target of one of these ids leaves its twins unchanged.
        when (this.actionId) {
            0 -> (this.receiver as CallbackDispatcher).updateEnabledCallbacks()
            1 -> (this.receiver as CallbackDispatcher).updateEnabledCallbacks()
            2 -> {
                // Applies pending focus invalidations: gathers the focus targets below the
                // invalidated property and event nodes, then refreshes their focus state.
                val owner = this.receiver as FocusOwner
                // The three passes must run in this order. The properties pass fills targetNodes,
                // the event pass reads targetNodes to fill invalidatedTargets, and the target pass
                // reads both.
                val propertiesNodes = owner.focusPropertiesNodes
                val propertiesElements = propertiesNodes.elements
                val propertiesMetadata = propertiesNodes.metadata
                // With fewer than two metadata longs this index is negative, and the whole
                // properties pass is skipped.
                val lastPropertiesGroup = propertiesMetadata.size - 2
                val targetNodes = owner.focusTargetNodes
                // The metadata holds eight slots per long; a slot byte below 0x80 marks a stored element.
                if (lastPropertiesGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = propertiesMetadata[group]
                        // The mask test rejects a whole group in one step, so a rejected group's
                        // elements are never read.
                        if ((slots.inv() shl 7) and slots and -9187201950435737472L != -9187201950435737472L) {
                            // Worked example with lastPropertiesGroup = 2: for group 0, 0 - 2 = -2
                            // and its inverse 1 shifts to 0, giving 8 slots; for group 2, the
                            // difference 0 inverts to -1 and shifts to 1, giving 7 slots.
                            val slotCount = 8 - ((group - lastPropertiesGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // The low byte of slots is the current slot, and the shift right
                                // by eight at the end of each step brings the next slot into
                                // place.
                                if ((slots and 0xffL) < 128L) {
                                    // Each group covers eight element indices; group 1, slot 3
                                    // reads element 8 + 3 = 11.
                                    val propertiesNode = propertiesElements[(group shl 3) + slot] as ModifierNode
                                    val selfNode = propertiesNode.node
                                    var node: ModifierNode? = selfNode
                                    // An unattached properties node is skipped entirely, so no
                                    // target below it is collected.
                                    if (selfNode.isAttached) {
                                        var stack: MutableVector<ModifierNode>? = null
                                        // Walks the node's delegation tree depth first. A
                                        // FocusTargetNode is collected, a DelegatingNode with the
                                        // 0x400 kind bit is opened to its delegates that carry
                                        // that bit, and every other node falls through to a pop
                                        // from the stack.
                                        while (node != null) {
                                            if (node is FocusTargetNode) {
                                                targetNodes.add(node)
                                            } else if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                                                var delegate = node.delegate
                                                var count = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        // With exactly one matching delegate the walk moves
                                                        // straight to it, and the stack is never allocated;
                                                        // the continue below restarts the loop on that
                                                        // delegate.
                                                        if (++count == 1) {
                                                            node = delegate
                                                        } else {
                                                            // A second matching delegate forces the stack. The
                                                            // first delegate, still held in node, is pushed
                                                            // together with this one and every later match, and
                                                            // all of them are then popped in turn.
                                                            if (stack == null) {
                                                                stack = MutableVector(arrayOfNulls<ModifierNode>(16))
                                                            }
                                                            if (node != null) {
                                                                stack.add(node)
                                                                node = null
                                                            }
                                                            stack.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (count == 1) {
                                                    continue
                                                }
                                            }
                                            // The walk goes on with whatever pop returns and ends
                                            // once pop yields null.
                                            node = DelegatableNodes.pop(stack)
                                        }
                                        val attachedNode = propertiesNode.node
                                        if (!attachedNode.isAttached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        val branches = MutableVector(arrayOfNulls<ModifierNode>(16))
                                        val firstChild = attachedNode.child
                                        // If the node has no direct child in its own chain, the
                                        // scan starts from what addChildren pushes for it;
                                        // otherwise it starts from that first child.
                                        if (firstChild == null) {
                                            DelegatableNodes.addChildren(branches, attachedNode)
                                        } else {
                                            branches.add(firstChild)
                                        }
                                        while (branches.isNotEmpty()) {
                                            val top = branches.removeAt(branches.size - 1)
                                            // A popped node whose aggregateChildKindSet lacks the
                                            // 0x400 bit is not walked; the scan moves on to what
                                            // addChildren pushes for it.
                                            if ((top.aggregateChildKindSet and 0x400) == 0) {
                                                DelegatableNodes.addChildren(branches, top)
                                                continue
                                            }
                                            var branch: ModifierNode? = top
                                            // Follows child links to the first node with the 0x400
                                            // bit and collects targets from its delegation tree as
                                            // above. It then breaks, so nothing deeper in that
                                            // chain is visited, and that node's children are not
                                            // pushed either.
                                            while (branch != null) {
                                                if ((branch.kindSet and 0x400) != 0) {
                                                    var branchStack: MutableVector<ModifierNode>? = null
                                                    while (branch != null) {
                                                        if (branch is FocusTargetNode) {
                                                            targetNodes.add(branch)
                                                        } else if ((branch.kindSet and 0x400) != 0 && branch is DelegatingNode) {
                                                            var delegate = branch.delegate
                                                            var count = 0
                                                            while (delegate != null) {
                                                                if ((delegate.kindSet and 0x400) != 0) {
                                                                    if (++count == 1) {
                                                                        branch = delegate
                                                                    } else {
                                                                        if (branchStack == null) {
                                                                            branchStack = MutableVector(arrayOfNulls<ModifierNode>(16))
                                                                        }
                                                                        if (branch != null) {
                                                                            branchStack.add(branch)
                                                                            branch = null
                                                                        }
                                                                        branchStack.add(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.child
                                                            }
                                                            if (count == 1) {
                                                                continue
                                                            }
                                                        }
                                                        branch = DelegatableNodes.pop(branchStack)
                                                    }
                                                    break
                                                }
                                                branch = branch.child
                                            }
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            // Only the last group has fewer than eight slots, so this break ends
                            // the scan after it. The group check below ends the scan when the mask
                            // test skipped the last group.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastPropertiesGroup) {
                            break
                        }
                        group++
                    }
                }
                // The set is cleared only after all its nodes are scanned. The emptiness checks at
                // the end rely on this clear.
                propertiesNodes.clear()
                val eventNodes = owner.focusEventNodes
                val eventElements = eventNodes.elements
                val eventMetadata = eventNodes.metadata
                val lastEventGroup = eventMetadata.size - 2
                // invalidatedTargets gathers targets found under an event node that the properties
                // pass already queued.
                val invalidatedTargets = owner.invalidatedTargets
                if (lastEventGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = eventMetadata[group]
                        if ((slots.inv() shl 7) and slots and -9187201950435737472L != -9187201950435737472L) {
                            val slotCount = 8 - ((group - lastEventGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xffL) < 128L) {
                                    val eventNode = eventElements[(group shl 3) + slot] as FocusEventNode
                                    val eventModifierNode = eventNode as ModifierNode
                                    val selfNode = eventModifierNode.node
                                    var node: ModifierNode? = selfNode
                                    // An unattached event node is sent Inactive at once, and
                                    // nothing below it is scanned.
                                    val attached = selfNode.isAttached
                                    val inactive = FocusStateImpl.Inactive
                                    if (!attached) {
                                        eventNode.onFocusEvent(inactive)
                                    } else {
                                        var focusTarget: FocusTargetNode? = null
                                        var stack: MutableVector<ModifierNode>? = null
                                        // requiresUpdate is cleared once any found target is
                                        // already queued. hasMultipleTargets is set when a second
                                        // target turns up.
                                        var requiresUpdate = true
                                        var hasMultipleTargets = false
                                        while (node != null) {
                                            if (node is FocusTargetNode) {
                                                val target = node
                                                if (focusTarget != null) {
                                                    hasMultipleTargets = true
                                                }
                                                // A queued target is left to the target pass, which
                                                // calls refreshFocusEvents for it because it is now
                                                // in invalidatedTargets. For that reason this event
                                                // node gets no state here.
                                                if (targetNodes.contains(target)) {
                                                    invalidatedTargets.add(target)
                                                    requiresUpdate = false
                                                }
                                                focusTarget = target
                                            } else if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                                                var delegate = node.delegate
                                                var count = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        if (++count == 1) {
                                                            node = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = MutableVector(arrayOfNulls<ModifierNode>(16))
                                                            }
                                                            if (node != null) {
                                                                stack.add(node)
                                                                node = null
                                                            }
                                                            stack.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (count == 1) {
                                                    continue
                                                }
                                            }
                                            node = DelegatableNodes.pop(stack)
                                        }
                                        val attachedNode = eventModifierNode.node
                                        if (!attachedNode.isAttached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        val branches = MutableVector(arrayOfNulls<ModifierNode>(16))
                                        val firstChild = attachedNode.child
                                        if (firstChild == null) {
                                            DelegatableNodes.addChildren(branches, attachedNode)
                                        } else {
                                            branches.add(firstChild)
                                        }
                                        while (branches.isNotEmpty()) {
                                            val top = branches.removeAt(branches.size - 1)
                                            if ((top.aggregateChildKindSet and 0x400) == 0) {
                                                // This branch uses else rather than continue, but
                                                // the effect matches the properties pass: an
                                                // unmarked node is not walked.
                                                DelegatableNodes.addChildren(branches, top)
                                            } else {
                                                var branch: ModifierNode? = top
                                                while (branch != null) {
                                                    if ((branch.kindSet and 0x400) != 0) {
                                                        var branchStack: MutableVector<ModifierNode>? = null
                                                        while (branch != null) {
                                                            if (branch is FocusTargetNode) {
                                                                val target = branch
                                                                if (focusTarget != null) {
                                                                    hasMultipleTargets = true
                                                                }
                                                                if (targetNodes.contains(target)) {
                                                                    invalidatedTargets.add(target)
                                                                    requiresUpdate = false
                                                                }
                                                                focusTarget = target
                                                            } else if ((branch.kindSet and 0x400) != 0 && branch is DelegatingNode) {
                                                                var delegate = branch.delegate
                                                                var count = 0
                                                                while (delegate != null) {
                                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                                        if (++count == 1) {
                                                                            branch = delegate
                                                                        } else {
                                                                            if (branchStack == null) {
                                                                                branchStack = MutableVector(arrayOfNulls<ModifierNode>(16))
                                                                            }
                                                                            if (branch != null) {
                                                                                branchStack.add(branch)
                                                                                branch = null
                                                                            }
                                                                            branchStack.add(delegate)
                                                                        }
                                                                    }
                                                                    delegate = delegate.child
                                                                }
                                                                if (count == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            branch = DelegatableNodes.pop(branchStack)
                                                        }
                                                        break
                                                    }
                                                    branch = branch.child
                                                }
                                            }
                                        }
                                        // Worked example: one unqueued target sends its
                                        // currentFocusState, two unqueued targets send
                                        // combinedFocusState, no target sends Inactive, and any
                                        // queued target sends nothing here.
                                        if (requiresUpdate) {
                                            eventNode.onFocusEvent(
                                                if (hasMultipleTargets) FocusTraversal.combinedFocusState(eventNode)
                                                else if (focusTarget != null) focusTarget.currentFocusState()
                                                else inactive
                                            )
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastEventGroup) {
                            break
                        }
                        group++
                    }
                }
                // Cleared only after every event node has been handled; the checks at the end rely
                // on this.
                eventNodes.clear()
                val targetElements = targetNodes.elements
                val targetMetadata = targetNodes.metadata
                val lastTargetGroup = targetMetadata.size - 2
                if (lastTargetGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = targetMetadata[group]
                        if ((slots.inv() shl 7) and slots and -9187201950435737472L != -9187201950435737472L) {
                            val slotCount = 8 - ((group - lastTargetGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xffL) < 128L) {
                                    val target = targetElements[(group shl 3) + slot] as FocusTargetNode
                                    // Unattached targets are not refreshed and are simply dropped
                                    // when the set is cleared.
                                    if (target.isAttached) {
                                        // The state is read before refreshFocusState so a change
                                        // can be seen. Events are refreshed when the state differs
                                        // after the refresh, or when the event pass queued the
                                        // target even though its state stayed the same.
                                        val previousState = target.currentFocusState()
                                        target.refreshFocusState()
                                        if (previousState != target.currentFocusState() || invalidatedTargets.contains(target)) {
                                            FocusTraversal.refreshFocusEvents(target)
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastTargetGroup) {
                            break
                        }
                        group++
                    }
                }
                // Both target sets are cleared before onInvalidated runs.
                targetNodes.clear()
                invalidatedTargets.clear()
                owner.onInvalidated.invoke()
                // All three sets were cleared above, so these checks fail only if something run
                // after the clears, such as onInvalidated, added nodes again.
                if (!propertiesNodes.isEmpty()) {
                    Checks.throwIllegalState("Unprocessed FocusProperties nodes")
                }
                if (!eventNodes.isEmpty()) {
                    Checks.throwIllegalState("Unprocessed FocusEvent nodes")
                }
                if (!targetNodes.isEmpty()) {
                    Checks.throwIllegalState("Unprocessed FocusTarget nodes")
                }
            }
            3 -> {
                val requester = this.receiver as androidx.compose.ui.focus.b_2
                // c runs only while f reports Inactive; any other state leaves it uncalled.
                if (requester.f.currentFocusState() == FocusStateImpl.Inactive) {
                    requester.c.invoke()
                }
            }
            4 -> (this.receiver as UpdateManager).checkForUpdate()
            5 -> {
                val updateManager = this.receiver as UpdateManager
                // Any running download job is cancelled before its partial files are deleted.
                val job = updateManager.downloadJob
                if (job != null) {
                    job.cancel(null)
                }
                // listFiles returns null when the directory cannot be listed, and then nothing is
                // deleted. A failed delete is ignored.
                val files = updateManager.downloadDir().listFiles(PartFileFilter())
                if (files != null) {
                    for (file in files) {
                        file.delete()
                    }
                }
                // Retries until compareAndSet succeeds against the value just read. Only phase
                // becomes Idle, and a write that lands between the read and the set is never
                // overwritten by a stale copy.
                do {
                    val state = updateManager.state
                    val value = state.value
                } while (!state.compareAndSet(value, value.copy(phase = UpdatePhase.Idle)))
            }
            6 -> (this.receiver as UpdateManager).checkForUpdate()
            7 -> (this.receiver as UpdateManager).installUpdate()
            8 -> (this.receiver as UpdateManager).checkForUpdate()
            9 -> (this.receiver as UpdateManager).installUpdate()
            10 -> {
                val auditViewModel = this.receiver as AuditViewModel
                val state = auditViewModel.state
                val entries = state.value.entries
                if (entries != null) {
                    // Paging continues from the id of the last loaded entry. A null list, an empty
                    // list or a null id loads nothing.
                    val lastEntry: AdminAuditEntryDto? = entries.lastOrNull()
                    if (lastEntry != null) {
                        val id = lastEntry.id
                        // Checking isLoadingMore and setting it before the launch means a second
                        // invoke, arriving before loadMore finishes, returns without starting
                        // another load.
                        if (id != null && !state.value.isLoadingMore) {
                            do {
                                val value = state.value
                            } while (!state.compareAndSet(value, value.copy(isLoadingMore = true)))
                            auditViewModel.viewModelScope.launch { auditViewModel.loadMore(id) }
                        }
                    }
                }
            }
            11 -> {
                val state = (this.receiver as CouponViewModel).state
                do {
                    // Clears only message, keeping every other field as it stood at the successful
                    // compareAndSet; ids 12 and 13 do the same on their own view models.
                    val value = state.value
                } while (!state.compareAndSet(value, value.copy(message = null)))
            }
            12 -> {
                val state = (this.receiver as AdminActionViewModel).state
                do {
                    val value = state.value
                } while (!state.compareAndSet(value, value.copy(message = null)))
            }
            13 -> {
                val state = (this.receiver as FeedbackViewModel).state
                do {
                    val value = state.value
                } while (!state.compareAndSet(value, value.copy(message = null)))
            }
            14 -> (this.receiver as FeedbackViewModel).refresh()
            15 -> (this.receiver as FeedbackDetailViewModel).refresh()
            16 -> {
                val feedbackDetailViewModel = this.receiver as FeedbackDetailViewModel
                val state = feedbackDetailViewModel.state
                // The reply is trimmed before the checks, so a reply of only spaces trims to
                // length 0 and sends nothing. The trimmed text, not the raw one, is what sendReply
                // receives.
                val reply = state.value.reply.trim()
                // isSending is set before the launch, so a repeat tap while sending sees it and
                // does nothing.
                if (reply.length != 0 && !state.value.isSending) {
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(isSending = true)))
                    feedbackDetailViewModel.viewModelScope.launch { feedbackDetailViewModel.sendReply(reply) }
                }
            }
            17 -> (this.receiver as AskViewModel).reset()
            18 -> {
                val askViewModel = this.receiver as AskViewModel
                // submit is launched only when messages is non-empty; with an empty list nothing
                // happens.
                if (!askViewModel.state.value.messages.isEmpty()) {
                    askViewModel.viewModelScope.launch { askViewModel.submit() }
                }
            }
            19 -> (this.receiver as AskViewModel).retry()
            20 -> (this.receiver as LoginViewModel).reset()
            21 -> {
                val state = (this.receiver as LoginViewModel).state
                do {
                    val value = state.value
                } while (!state.compareAndSet(value, value.copy(step = Step.Email, error = null, info = null)))
            }
            22 -> (this.receiver as LoginViewModel).reset()
            23 -> (this.receiver as LoginViewModel).reset()
            24 -> (this.receiver as LoginViewModel).proceed()
            25 -> {
                val loginViewModel = this.receiver as LoginViewModel
                val state = loginViewModel.state
                // The email is trimmed before validation and is passed trimmed to signIn; the
                // password is used untrimmed.
                val email = state.value.email.trim()
                val password = state.value.password
                val validEmail = LoginViewModel.isValidEmail(email)
                val context = loginViewModel.context
                // Checks run in order, and only the first failure is shown. An invalid email with
                // a 3-character password reports only the email error; a valid email with a
                // 5-character password reports the length error.
                if (!validEmail) {
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(error = context.getString(2131820599))))
                } else if (password.length < 6) {
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(error = context.getString(2131820605))))
                } else {
                    // isLoading is set and any old error is cleared in one update before signIn is
                    // launched.
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(isLoading = true, error = null)))
                    loginViewModel.viewModelScope.launch { loginViewModel.signIn(email, password) }
                }
            }
            26 -> {
                val loginViewModel = this.receiver as LoginViewModel
                val state = loginViewModel.state
                val email = state.value.email.trim()
                // An invalid trimmed email sets an error and sends no link. A valid one sets
                // isLoading, clears the error and launches sendMagicLink with the trimmed address.
                if (!LoginViewModel.isValidEmail(email)) {
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(error = loginViewModel.context.getString(2131820600))))
                } else {
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(isLoading = true, error = null)))
                    loginViewModel.viewModelScope.launch { loginViewModel.sendMagicLink(email) }
                }
            }
            27 -> {
                val billingViewModel = this.receiver as BillingViewModel
                val state = billingViewModel.state
                val editState = state.value.edit
                // Nothing happens with no edit open or while an edit is busy, so a repeat submit
                // is ignored until busy is cleared.
                if (editState != null && !editState.busy) {
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(edit = editState.copy(busy = true, error = null))))
                    // submitEdit receives the edit snapshot read before the update, which still
                    // has busy false and its old error, not the copy now stored in the state.
                    billingViewModel.viewModelScope.launch { billingViewModel.submitEdit(editState) }
                }
            }
            28 -> (this.receiver as BillingViewModel).dismissDialog()
            else -> {
                val billingViewModel = this.receiver as BillingViewModel
                val state = billingViewModel.state
                // The row to cancel is captured before the update, because the update sets
                // paymentToCancel to null.
                val paymentRowDto: PaymentRowDto? = state.value.paymentToCancel
                if (paymentRowDto != null) {
                    do {
                        val value = state.value
                    } while (!state.compareAndSet(value, value.copy(paymentToCancel = null, isCancelling = true)))
                    billingViewModel.viewModelScope.launch { billingViewModel.cancelPayment(paymentRowDto) }
                }
            }
        }
    }
}
