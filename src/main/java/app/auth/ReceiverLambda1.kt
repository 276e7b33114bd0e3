/*
 * Dispatches a one-argument callback to one of many targets, chosen by a fixed branch number, and
 * casts both the stored receiver and the argument to the types that branch expects. Most branches
 * do one of three things: update a view model's state flow in a compare-and-set retry loop, call a
 * view model method, or start a coroutine. Branch 12 turns a key event into either a typed
 * character or an editing command, and branch 14 moves focus. If the receiver or the argument does
 * not match the branch, the cast throws ClassCastException.
 */
package app.auth

import G.x0_2
import G.y0_2
import K.I_2
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import app.admin.ui2.CouponViewModel
import app.admin.ui2.CouponsLoadLambda
import app.admin.ui2.FeedbackDetailViewModel
import app.admin.ui2.FeedbackViewModel
import app.admin.ui2.TeamPlanUpdater
import app.admin.ui2.UsersViewModel
import app.ask.AskViewModel
import app.assistant.ChatViewModel
import app.assistant.FindLocalPathCoroutine
import app.assistant.LoadLocalPathCoroutine
import app.assistant.UpdateStateLambda
import app.speakers.FlagRepoAction
import app.speakers.RunWithRepositorySuspend
import app.speakers.SpeakersViewModel
import app.speakers.VoicePackViewModel
import app.speakers.VoiceRecordViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * One-argument function references bound to [receiver]; [branch] selects the target.
 */
class ReceiverLambda1(
    private val receiver: Any,
    val branch: Int
) : Function1<Any?, Any?> {
    /**
     * Branches 0 to 28 are explicit. Any other value, negatives included, falls into the last
     * branch, which edits AskViewModel's query.
     */
    override fun invoke(arg: Any?): Any? {
        return when (branch) {
            0 -> {
                val otpAuthUri = arg as String
                val result = (receiver as J6.b_2).a(otpAuthUri)
                result
            }

            1 -> {
                val input = arg as String
                val stateFlow = (receiver as VoiceRecordViewModel)._state
                // The loop reads the state, builds a copy and retries until compareAndSet
                // succeeds, so a write made by someone else between the read and the set is not
                // lost. Later branches repeat the same pattern.
                while (true) {
                    val current = stateFlow.value
                    // Titles are cut to 80 characters. take returns a shorter string unchanged.
                    val next = current.copy(
                        title = input.take(80)
                    )
                    if (stateFlow.compareAndSet(
                            expect = current,
                            update = next
                        )
                    ) {
                        break
                    }
                }
                Unit
            }

            2 -> {
                val fixModalOpen = arg as Boolean
                val viewModel = receiver as VoicePackViewModel
                // Branches 2 and 3 only build an action and hand it to launchAction. The action is
                // created with a null continuation.
                viewModel.launchAction(
                    action = FlagRepoAction(
                        viewModel = viewModel,
                        fixModalOpen = fixModalOpen,
                        continuation = null
                    )
                )
                Unit
            }

            3 -> {
                val input = arg as String
                val viewModel = receiver as VoicePackViewModel
                viewModel.launchAction(
                    action = RunWithRepositorySuspend(
                        viewModel = viewModel,
                        input = input,
                        continuation = null
                    )
                )
                Unit
            }

            4 -> {
                val input = arg as String
                (receiver as ChatViewModel).updateInput(input)
                Unit
            }

            5 -> {
                val input = arg as String
                val viewModel = receiver as ChatViewModel
                // Unlike branch 4, this branch also submits, and the input is stored before
                // submitPrompt is called.
                viewModel.updateInput(input)
                viewModel.submitPrompt()
                Unit
            }

            6 -> {
                val clusterId = arg as String
                val viewModel = receiver as SpeakersViewModel
                val stateFlow = viewModel.uiState
                val data = stateFlow.value.data
                // State changes only if data, its speaker list and a speaker with this clusterId
                // all exist. A missing id leaves the state untouched.
                if (data != null) {
                    val speakers = data.speakers
                    if (speakers != null) {
                        // find returns the first match when several speakers share a clusterId.
                        val speaker = speakers.find { candidate ->
                            candidate.clusterId == clusterId
                        }
                        if (speaker != null) {
                            while (true) {
                                val current = stateFlow.value
                                // Selecting a speaker opens it at step 1 and page 1, turns
                                // renaming off and clears any error in a single update.
                                val next = current.copy(
                                    selected2 = speaker,
                                    isOpen = true,
                                    isRenaming = false,
                                    step = 1,
                                    page = 1,
                                    error = null
                                )
                                if (stateFlow.compareAndSet(
                                        expect = current,
                                        update = next
                                    )
                                ) {
                                    break
                                }
                            }
                        }
                    }
                }
                Unit
            }

            7 -> {
                // Branches 7 and 10 are identical. The argument can be any boxed Number and is
                // widened to Long milliseconds.
                val input = (arg as Number).toLong()
                (receiver as ChatViewModel).seekTo(
                    positionMs = input
                )
                Unit
            }

            8 -> {
                val url = arg as String
                val viewModel = receiver as ChatViewModel
                val trimmed = url.trim().toString()
                // A URL that is empty or only whitespace does nothing.
                if (trimmed.isNotEmpty()) {
                    val positionFlow = viewModel.positionFlow
                    // The current position, truncated to Int, is passed only while the position
                    // flow is active. Otherwise durationSec is null.
                    val duration = if (positionFlow.value.isActive) {
                        positionFlow.value.position.toInt()
                    } else {
                        null
                    }
                    viewModel.launchCoroutine(
                        coroutineAction = LoadLocalPathCoroutine(
                            viewModel = viewModel,
                            url = trimmed,
                            durationSec = duration,
                            continuation = null
                        )
                    )
                }
                Unit
            }

            9 -> {
                val fileId = arg as String
                val viewModel = receiver as ChatViewModel
                viewModel.launchCoroutine(
                    coroutineAction = FindLocalPathCoroutine(
                        viewModel = viewModel,
                        fileId = fileId,
                        continuation = null
                    )
                )
                Unit
            }

            10 -> {
                val input = (arg as Number).toLong()
                (receiver as ChatViewModel).seekTo(
                    positionMs = input
                )
                Unit
            }

            11 -> {
                val linkId = arg as String
                val viewModel = receiver as ChatViewModel
                val stateFlow = viewModel.playbackStateMutable
                // originalLinks is read before the removal loop, so UpdateStateLambda receives the
                // list as it was before this link was removed.
                val originalLinks = stateFlow.value.links
                while (true) {
                    val current = stateFlow.value
                    val currentLinks = current.links
                    // The copy builds a new ArrayList without the entries whose id matches, and
                    // removes every duplicate with that id. Null links stay null, and deleting is
                    // reset to false.
                    val next = current.copy(
                        links = currentLinks?.filterNot { link ->
                            link.id == linkId
                        }?.let(::ArrayList),
                        deleting = false
                    )
                    if (stateFlow.compareAndSet(
                            expect = current,
                            update = next
                        )
                    ) {
                        break
                    }
                }
                viewModel.viewModelScope.launch(
                    block = UpdateStateLambda(
                        viewModel = viewModel,
                        linkId = linkId,
                        originalLinks = originalLinks,
                        continuation = null
                    )
                )
                Unit
            }

            12 -> {
                // Branch 12 returns whether the key event was consumed. It tries the text path
                // first and falls back to editing commands only when no character was produced.
                val event = (arg as x0.b_2).a
                val viewModel = receiver as y0_2
                var consumed: Boolean
                var usedChar: U0.a_2? = null
                // Only key-down events whose Unicode character is not an ISO control character
                // count as text.
                if (event.getAction() == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.getUnicodeChar())) {
                    val dead = viewModel.i
                    val unicodeChar = event.getUnicodeChar()
                    var pending: Int?
                    val mix = unicodeChar and KeyCharacterMap.COMBINING_ACCENT
                    // A dead key has the COMBINING_ACCENT bit set. It produces no text and only
                    // stores its accent in dead.a for the next key.
                    if (mix != 0) {
                        dead.a = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                        pending = null
                    } else {
                        val existingDead = dead.a
                        if (existingDead != null) {
                            dead.a = null
                            // Any stored accent is cleared first. For example, a stored accent
                            // followed by a base letter yields their combined character, and if
                            // getDeadChar returns 0 the accent is dropped and the plain character
                            // is typed.
                            val combined = KeyCharacterMap.getDeadChar(existingDead, unicodeChar)
                            if (combined != 0) {
                                pending = combined
                            } else {
                                pending = null
                            }
                            if (pending == null) {
                                pending = unicodeChar
                            }
                        } else {
                            pending = unicodeChar
                        }
                    }
                    if (pending != null) {
                        usedChar = U0.a_2(
                            StringBuilder().appendCodePoint(pending).toString(),
                            1
                        )
                    }
                }

                val preparedSelectionState = viewModel.f
                val editable = viewModel.d

                // A typed character is inserted only when editable is true, and inserting it also
                // clears preparedSelectionState.a. When the field is not editable the event is
                // reported as not consumed.
                if (usedChar != null) {
                    if (editable) {
                        viewModel.a(y3.e_2.g0(usedChar))
                        preparedSelectionState.a = null
                        consumed = true
                    } else {
                        consumed = false
                    }
                } else {
                    // The command path runs only when x0.c_2.Z returns 2. A keyCode of 0 from
                    // viewModel.j means no command matched.
                    if (x0.c_2.Z(event) == 2) {
                        val keyCode = viewModel.j.a(event)
                        if (keyCode != 0) {
                            var shouldSkip: Boolean
                            // Commands 18..25 and 44..48 only run when the field is editable.
                            when (keyCode) {
                                in 1..17,
                                in 26..43 -> shouldSkip = false
                                in 18..25,
                                in 44..48 -> shouldSkip = !editable
                                else -> throw NullPointerException()
                            }
                            if (!shouldSkip) {
                                // consumed starts as true, and the invoker receives the ref so it
                                // can set it to false.
                                val consumedRef = Ref.BooleanRef().apply { element = true }
                                val invoker = x0_2(keyCode, viewModel, consumedRef)
                                val platformState = viewModel.a.d()
                                val value = viewModel.c
                                // The command works on a snapshot built from the current value,
                                // viewModel.g, the platform state and the prepared selection, and
                                // the result is compared afterwards.
                                val snapshot = I_2(value, viewModel.g, platformState, preparedSelectionState)
                                invoker.invoke(snapshot)
                                // viewModel.k is called only when the snapshot's selection or text
                                // differs from value, so a command that changes nothing emits no
                                // update.
                                if (!O0.H_2.a(snapshot.f, value.b) || snapshot.g_3 != value.a) {
                                    val newSelection = snapshot.f
                                    val updatedBuffer = U0.y_2.a(value, snapshot.g_3, newSelection, 4)
                                    viewModel.k.invoke(updatedBuffer)
                                }
                                // When h is present, its e flag is set after every command that
                                // ran, even one that changed nothing.
                                viewModel.h?.e = true
                                consumed = consumedRef.element
                            } else {
                                consumed = false
                            }
                        } else {
                            consumed = false
                        }
                    } else {
                        consumed = false
                    }
                }

                val result = consumed
                result
            }

            13 -> {
                val adapter = arg as i7.a_2
                val selectionRegistrar = (receiver as G0.v_2).z0
                // The adapter is added only when h reports it absent, so repeated calls do not
                // register it twice.
                if (!selectionRegistrar.h(adapter)) {
                    selectionRegistrar.b(adapter)
                }
                Unit
            }

            14 -> {
                val n = (arg as l0.b_2).a
                var handled = false
                val view = receiver as G0.v_2
                // When n is 7 or 8 the branch skips the focus search and returns false.
                if (n != 7 && n != 8) {
                    // A value of n that l0.d_2.I cannot map throws IllegalStateException.
                    val direction = l0.d_2.I(n) ?: throw IllegalStateException("Invalid focus direction")
                    val focusedRect = view.x()
                    val bounds = if (focusedRect != null) app.colorspace.M.x(focusedRect) else null
                    val finder = FocusFinder.getInstance()
                    // With no focused rectangle, the search starts from the currently focused
                    // view. Otherwise it starts from the rectangle converted to bounds.
                    val nextFocus = if (bounds == null) {
                        finder.findNextFocus(view, view.findFocus(), direction)
                    } else {
                        finder.findNextFocusFromRect(view, bounds, direction)
                    }
                    // The result is false when FocusFinder finds no next view, and otherwise
                    // whatever l0.d_2.D returns for it.
                    handled = if (nextFocus != null) {
                        l0.d_2.D(nextFocus, direction, bounds)
                    } else {
                        false
                    }
                }
                val out = handled
                out
            }

            // Branches 15, 17, 18, 21 and 22 only delegate to the receiver and cast or pass the
            // result through.
            15 -> return (receiver as I7.s_2).b(arg) as H7.a_2?
            16 -> {
                val enumCls = (receiver as I7.n_2).a
                val conn = (enumCls.a.b(arg) as Number).toInt()
                // The stored offset enumCls.b is subtracted to index the names. For example, value
                // 5 with offset 2 reads names[3], and an out-of-range index returns the message
                // string below instead of throwing.
                val idx = conn - enumCls.b
                val name = (receiver as I7.n_2).b.getOrNull(idx)
                return name
                    ?: "The value $conn of ${enumCls.d} does not have a corresponding string representation"
            }
            17 -> return (receiver as I7.s_2).k.get(arg)
            18 -> return (receiver as I7.r_2).a(arg)
            19 -> {
                // This branch only checks the receiver's type, and its result is always true.
                receiver as I7.u_2
                return true
            }
            // Branch 20 always throws.
            20 -> throw NullPointerException()
            21 -> return (receiver as I7.s_2).b(arg) as Int?
            22 -> return (receiver as I7.s_2).b(arg) as Int?
            23 -> {
                val coupon = arg as U7.z_2
                val viewModel = receiver as CouponViewModel
                // sendMessage receives a confirmation text, the flag true, and a CouponsLoadLambda
                // built with the new coupon.
                viewModel.sendMessage("Coupon created", true, CouponsLoadLambda(viewModel, coupon, null))
                Unit
            }
            24 -> {
                val boolean = arg as Boolean
                val e = (receiver as FeedbackViewModel)._state
                while (true) {
                    val normal = e.value
                    // The busy flag is set before the update coroutine starts; TeamPlanUpdater clears it.
                    if (!e.compareAndSet(normal, normal.copy(busy = true))) continue
                    break
                }
                // The coroutine runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                receiver.viewModelScope.launch(block = TeamPlanUpdater(receiver, boolean, null))
                return Unit
            }
            25 -> {
                val text = arg as String
                val e = (receiver as FeedbackDetailViewModel)._stateFlow
                while (true) {
                    val normal = e.value
                    // Window text is capped at 4000 characters.
                    if (!e.compareAndSet(normal, normal.copy(window = text.take(4000)))) continue
                    break
                }
                return Unit
            }
            26 -> {
                val text = arg as String
                val e = (receiver as UsersViewModel)._state
                while (true) {
                    val normal = e.value
                    // The query is stored as given, without trimming or length limit.
                    if (!e.compareAndSet(normal, normal.copy(searchQuery = text))) continue
                    break
                }
                return Unit
            }
            27 -> {
                val text = arg as String
                (receiver as AskViewModel).updateQuestion(text)
                return Unit
            }
            // Branches 27 and 28 do the same thing.
            28 -> {
                val text = arg as String
                (receiver as AskViewModel).updateQuestion(text)
                return Unit
            }
            else -> {
                // The last branch writes query straight into _uiState without calling
                // updateQuestion.
                val text = arg as String
                val e = (receiver as AskViewModel)._uiState
                while (true) {
                    val normal = e.value
                    if (!e.compareAndSet(normal, normal.copy(query = text))) continue
                    break
                }
                Unit
            }
        }
    }
}
