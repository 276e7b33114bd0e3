/*
 * Runs one of many UI actions, chosen by the integer kind, against a receiver that is cast to the
 * type that kind expects: view models for shared meetings, teams, joining, voice records,
 * speakers, voice packs, chat and login, or an Android view. Each branch calls a receiver method,
 * updates one of its state flows, or launches a coroutine in the receiver's viewModelScope. A
 * receiver that does not match its kind makes the cast throw ClassCastException. Kinds 26 and 28
 * return a value and the rest return Unit; any kind outside 0 to 28 reaches the login branch.
 */
package app.admin.ui

import com.ralmeren.core.network.dto.AssignSpeakerDto
import com.ralmeren.core.network.dto.SpeakerDto
import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.core.view.contentcapture.ContentCaptureSessionCompat
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Bound method reference: [kind] selects the action run on [receiver]. */
class ViewModelActionRef(val kind: Int, private val receiver: Any) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Retries the shared meeting fetch; because MeetingViewModel clears saveRequested
            // after its first successful fetch, a reload here never repeats the automatic save.
            0 -> (receiver as app.admin.ui.MeetingViewModel).loadMeeting()
            1 -> {
                val vm = receiver as app.ui.screens.TeamDetailViewModel
                // The state is marked gone only after deleteTeam returns; if it throws, the update
                // inside the block is never reached.
                vm.launchAction {
                    vm.api.deleteTeam(vm.teamId)
                    vm.state.update { it.copy(gone = true) }
                }
            }
            2 -> {
                val vm = receiver as app.ui.screens.JoinViewModel
                vm.viewModelScope.launch {
                    val r = vm.safeCall {
                        // The code is trimmed so that surrounding whitespace is not sent in the
                        // join request.
                        vm.api.joinByCode(app.dto.JoinByCodeRequest(vm.state.value.code.trim()))
                    }
                    // Both outcomes clear submitting; only success sets submitted, and a failure
                    // shows its message as the error.
                    when (r) {
                        is app.chat.ApiSuccess -> vm.uiState.update { s ->
                            s.copy(submitting = false, submitted = true)
                        }

                        is app.chat.Failure -> vm.uiState.update { s ->
                            s.copy(
                                submitting = false,
                                error = r.message
                            )
                        }
                    }
                }
            }
            3 -> (receiver as app.ui.screens.TeamDetailViewModel).loadTeam()
            4 -> {
                val vm = receiver as app.speakers.VoiceRecordViewModel
                // Kind 4 also sets restartPending, while kind 5 only sets cleared.
                vm.restartPending = true
                vm.cleared = true
            }
            5 -> (receiver as app.speakers.VoiceRecordViewModel).cleared = true
            6 -> (receiver as app.speakers.SpeakersViewModel).resetState()
            // Kinds 7, 9, 10 and 11 each send assignSpeaker with only a resolutionType string:
            // "wrong", "me", "mixed" and "skip".
            7 -> (receiver as app.speakers.SpeakersViewModel).assignSpeaker(
                AssignSpeakerDto(
                    resolutionType = "wrong"
                )
            )

            8 -> {
                val vm = receiver as app.speakers.SpeakersViewModel
                val c = vm.uiState.value.current
                val profileId = c?.profileId
                // When there is no current speaker or it has no profileId, no assignment is sent.
                if (profileId != null) {
                    vm.assignSpeaker(
                        AssignSpeakerDto(
                            resolutionType = "existing",
                            existingProfileId = profileId
                        )
                    )
                }
            }

            9 -> (receiver as app.speakers.SpeakersViewModel).assignSpeaker(
                AssignSpeakerDto(
                    resolutionType = "me"
                )
            )

            10 -> (receiver as app.speakers.SpeakersViewModel).assignSpeaker(
                AssignSpeakerDto(
                    resolutionType = "mixed"
                )
            )

            11 -> (receiver as app.speakers.SpeakersViewModel).assignSpeaker(
                AssignSpeakerDto(
                    resolutionType = "skip"
                )
            )

            // Kinds 6 and 12 both call resetState.
            12 -> (receiver as app.speakers.SpeakersViewModel).resetState()
            13 -> {
                val vm = receiver as app.speakers.SpeakersViewModel
                vm.uiState.update { it.copy(renameTo = null) }
            }

            14 -> {
                val vm = receiver as app.speakers.SpeakersViewModel
                val state = vm.uiState
                val name = state.value.consentName
                // The name is captured before the update clears consentName, so collectSpeakers
                // still receives it; with no pending name the action does nothing.
                if (name != null) {
                    // Mark the data consented and clear the pending name before confirming.
                    state.update {
                        it.copy(
                            data = it.data?.copy(noticeAcknowledged = true),
                            consentName = null
                        )
                    }
                    vm.viewModelScope.launch {
                        vm.collectSpeakers(name)
                    }
                }
            }

            // Kinds 15 and 16 run the same deletion.
            15, 16 ->
                (receiver as app.speakers.VoicePackViewModel).deletePack()

            17 -> {
                val vm = receiver as app.speakers.VoicePackViewModel
                val id = vm.refreshCounter.value?.id
                // With no refreshCounter value or no id in it, no records call is launched.
                if (id != null) vm.viewModelScope.launch { vm.records(id) }
            }

            18 -> {
                val vm = receiver as app.speakers.VoicePackViewModel
                vm.runAction {
                    // The pack is reloaded only after the build call returns.
                    vm.api.buildVoicePack()
                    vm.load()
                }
            }

            19 -> {
                val vm = receiver as app.assistant.ChatViewModel
                vm.launchAction {
                    val links = vm.api.getMyMeetingLinks()
                    vm.links.update {
                        // Links stop loading, and they are enabled only when getMyMeetingLinks
                        // returned ApiSuccess.
                        it.copy(
                            loading = false,
                            enabled = links is app.chat.ApiSuccess
                        )
                    }
                    if (vm.summaryId != null) {
                        // The summary is marked read only when it loads successfully and reports
                        // unread updates.
                        vm.api.getMeetingSummary(vm.summaryId)
                            .onSuccess { if (it.hasUnreadUpdates) vm.markSummaryRead() }
                    }
                    vm.refreshQuota()
                }
            }

            20 -> (receiver as app.assistant.ChatViewModel).submitPrompt()
            21 -> { // Stop the running send and clear the conversation.
                val vm = receiver as app.assistant.ChatViewModel
                // sendJob may be null when nothing is sending; the safe call then skips the
                // cancel.
                vm.sendJob?.cancel()
                vm.errorMessage = null
                vm.memoryStateFlow.update { s -> s.copy(messages = emptyList(), asking = false) }
            }

            22 -> (receiver as app.assistant.ChatViewModel).loadInitialState()
            23 -> (receiver as app.assistant.ChatViewModel).togglePlayPause()
            24 -> {
                val vm = receiver as app.speakers.SpeakersViewModel
                val state = vm.uiState
                val d = state.value.data

                var i = emptyList<SpeakerDto>()
                if (d != null) {
                    val pending = d.speakers.filter { it.pending }
                    // Pending speakers are walked through only for feature "self" when the user
                    // has no self profile yet, or for feature "contacts"; any other feature leaves
                    // the list empty.
                    val walkthrough = when (d.feature) {
                        "self" -> !d.hasSelf
                        "contacts" -> true
                        else -> false
                    }

                    if (walkthrough) {
                        i = pending
                    }
                }
                val pending = i
                val first = pending.firstOrNull()
                // For example, with feature "contacts" and 2 pending speakers out of 3, the first
                // pending one becomes current at position 1 of a total of 2; with no pending
                // speakers or no data, the state is unchanged.
                if (first != null) {
                    state.update {
                        it.copy(
                            open = true,
                            current = first,
                            walking = true,
                            position = 1,
                            total = pending.size,
                            failed = null
                        )
                    }
                }
            }

            25 -> {
                val vm = receiver as app.assistant.ChatViewModel
                // Clears the created value in the links state.
                vm.links.update { it.copy(created = null) }
            }

            26 -> { // Opt the view in to content capture and wrap its session.
                val view = receiver as View
                val sdk = Build.VERSION.SDK_INT
                // The importance flag is set only from API 30, while the session is read from API
                // 29.
                if (sdk >= 30) {
                    view.importantForContentCapture = View.IMPORTANT_FOR_CONTENT_CAPTURE_YES
                }
                if (sdk >= 29) {
                    val session: ContentCaptureSession? = view.contentCaptureSession
                    if (session != null) {
                        return ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view)
                    }
                }
                // Reached below API 29 or when the view has no capture session.
                return null
            }
            27 -> {
                val root = receiver as View
                // Focus is cleared only when the view itself or one of its descendants holds it.
                if (root.isFocused || root.hasFocus()) root.clearFocus()
            }

            28 -> return (receiver as app.platform.HostView).currentValue()
            else -> {
                // Any unmatched kind clears the stored tokens in the login view model's scope.
                val vm = receiver as login.LoginViewModel
                vm.viewModelScope.launch {
                    vm.tokenManager.clear()
                }
            }

        }
        // Kinds 26 and 28 return their own values above; every other branch ends here with Unit.
        return Unit
    }
}
