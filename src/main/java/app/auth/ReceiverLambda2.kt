/*
 * Dispatches a two-argument callback to a target chosen by branch, casting the receiver and both
 * arguments to the types that branch expects. Branches 0, 8, 9 and the last one take a
 * Continuation as their second argument and return whatever the callee returns, so they can be
 * driven as suspend calls. Branches 1 to 5 start view-model work and return Unit, and branch 7
 * returns a Boolean.
 */
package app.auth

import app.assistant.ChatViewModel
import app.assistant.DelayedRefresh
import app.assistant.QuerySuspend
import app.assistant.ShareLinkCoroutine
import app.speakers.StringRepoAction
import app.speakers.SubmitSuspend
import app.speakers.VoicePackViewModel
import app.session.dao.ActionItemDao
import app.session.dao.DaoBatchTask
import app.session.dao.NoteDao
import app.session.dao.NoteDeleteTask
import app.session.dao.SessionDao
import androidx.lifecycle.viewModelScope
import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Two-argument function references bound to [receiver]; [branch] selects the target.
 */
class ReceiverLambda2(
    private val receiver: Any,
    val branch: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Branches 0 to 9 are explicit. Every other value reaches the NoteDao branch.
     */
    override fun invoke(a: Any?, b: Any?): Any? {
        return when (branch) {
            0 -> {
                val httpResponse = a as HttpResponse
                val continuation = b as Continuation<Any?>
                // The callee's return value, which may be a suspension marker, is passed back to
                // the caller unchanged.
                val result = (receiver as J6.b_2).d(
                    httpResponse,
                    continuation
                )
                result
            }

            // Branches 1 and 2 take the same id and name and differ only in the action handed to
            // launchAction.
            1 -> {
                val id = a as String
                val name = b as String
                val viewModel = receiver as VoicePackViewModel
                viewModel.launchAction(
                    action = StringRepoAction(
                        viewModel = viewModel,
                        id = id,
                        name = name,
                        continuation = null
                    )
                )
                Unit
            }

            2 -> {
                val id = a as String
                val name = b as String
                val viewModel = receiver as VoicePackViewModel
                viewModel.launchAction(
                    action = SubmitSuspend(
                        viewModel = viewModel,
                        id = id,
                        name = name,
                        continuation = null
                    )
                )
                Unit
            }

            3 -> {
                val query = a as String
                val startPlayback = b as Boolean
                val viewModel = receiver as ChatViewModel
                viewModel.launchCoroutine(
                    coroutineAction = QuerySuspend(
                        viewModel = viewModel,
                        query = query,
                        startPlayback = startPlayback,
                        continuation = null
                    )
                )
                Unit
            }

            4 -> {
                val startMs = (a as Number).toInt()
                val endMs = (b as Number).toInt()
                val viewModel = receiver as ChatViewModel
                // The previous DelayedRefresh job is cancelled before a new one is stored in
                // loadJob.
                viewModel.loadJob?.cancel(null)

                viewModel.seekTo(
                    positionMs = startMs.toLong()
                )
                // Playback is toggled only when it is not already playing. A null player also
                // counts as not playing, so togglePlayPause runs then too.
                if (viewModel.player?.isPlaying() != true) {
                    viewModel.togglePlayPause()
                }

                // startMs and endMs both go to DelayedRefresh after the seek to startMs has been
                // issued.
                viewModel.loadJob = viewModel.viewModelScope.launch(
                    block = DelayedRefresh(
                        endMs = endMs,
                        startMs = startMs,
                        viewModel = viewModel,
                        continuation = null
                    )
                )
                Unit
            }

            5 -> {
                val prompt = a as String
                val startSec = b as Int?
                val viewModel = receiver as ChatViewModel
                val stateFlow = viewModel.playbackStateMutable
                // While isCreating is true the call does nothing, so a second request during
                // creation is ignored. isCreating is set before the coroutine is launched.
                if (!stateFlow.value.isCreating) {
                    while (true) {
                        val current = stateFlow.value
                        val next = current.copy(
                            isCreating = true,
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
                        block = ShareLinkCoroutine(
                            viewModel = viewModel,
                            prompt = prompt,
                            startSec = startSec,
                            continuation = null
                        )
                    )
                }
                Unit
            }

            6 -> {
                val keyEvent = a as l0.b_2
                // The focused rectangle may be null and is passed through as is.
                val focusedRect = b as m0.d_2?
                val result = G0.v_2.d(
                    receiver as G0.v_2,
                    keyEvent,
                    focusedRect
                )
                result
            }

            7 -> {
                val descriptor = a as SerialDescriptor
                val idx = (b as Number).toInt()
                val marker = receiver as V7.r_2
                // Because of &&, i(idx) is not called when j(idx) is true. The result is both
                // stored in marker.b and returned.
                val isCloseable = !descriptor.j(idx) && descriptor.i(idx).g()
                marker.b = isCloseable
                isCloseable
            }

            8 -> {
                val items = a as List<Long>
                val continuation = b as Continuation<Any?>
                val dao = receiver as ActionItemDao
                // The DAO's database and a DaoBatchTask carrying the ids are handed to k7.a_2.B,
                // and the caller's continuation is passed along.
                k7.a_2.B(
                    dao.db,
                    DaoBatchTask(dao, 13, items),
                    continuation
                )
            }

            9 -> {
                val cacheClearTime = a as List<Long>
                val previousTime = b as Continuation<Any?>
                val dao = receiver as SessionDao
                // This is the same pattern as branch 8, but on SessionDao with a different task
                // tag.
                k7.a_2.B(
                    dao.db,
                    DaoBatchTask(dao, 3, cacheClearTime),
                    previousTime
                )
            }
            else -> {
                val dao = receiver as NoteDao
                // The last branch passes the id list to a NoteDeleteTask instead of a
                // DaoBatchTask.
                k7.a_2.B(
                    dao.db,
                    NoteDeleteTask(dao, a as List<Long>, 1),
                    b as Continuation<Any?>
                )
            }
        }
    }
}
