/*
 * Routes each value from a flow to one handler, chosen by the integer tag, and casts the shared
 * target to the type that handler needs. A wrong target or value type for a tag fails with a
 * ClassCastException when emit runs. Tag 0 fetches a team through SafeApiCall. Tag 5 reacts to
 * sign-in changes. Tag 7 turns quota events into recorder state and a toast. Tags above 7 merge a
 * list into the profile state. State writes retry compareAndSet until they succeed, so a
 * concurrent update is not lost.
 */
package app.spaces

import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.capture.QuotaEvent
import app.capture2.RecorderViewModel
import app.capture2.UiState
import app.capture2.UploadPhase
import app.chat.ApiSuccess
import app.chat.SafeApiCall
import app.ui.pullrefresh.ProfileViewModel
import app.widget.RecordWidgetViews
import auth.AuthSession.Companion.readPendingKind
import com.ralmeren.DoppioApp
import com.ralmeren.core.network.dto.TeamDto
import feedback.FeedbackHost
import feedback.ViewSync
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import login.LoginViewModel
import slider.SliderHost

// The tag selects what the collector does with each value; the target's type depends on it.
class SessionStateCollector(
    private val tag: Int,
    private val target: Any,
) : FlowCollector<Any?> {
    private suspend fun loadTeam(selection: Pair<*, *>) {
        // Only the first element of the pair is used, as the team id. A null id clears the
        // published team without making a network call.
        val teamId = selection.first as String?
        val vm = target as SpaceViewModel
        // Any result that is not an ApiSuccess becomes null through the safe cast, so a failed
        // fetch also clears the team.
        vm.mutableStateFlow.value = if (teamId == null) null else
            (SafeApiCall.call(vm.json, TeamFetchFunction(vm, teamId)) as? ApiSuccess<TeamDto>)?.data
    }

    private suspend fun applySessionState(signedIn: Boolean) {
        val vm = target as LoginViewModel

        if (!signedIn) {
            // Signing out only marks the roles as not loaded; nothing is cleared here.
            vm.roleRepository.loaded.value = false
        } else {
            // Stored prefs are wiped on sign-in unless the pending kind is "recovery", in which
            // case they are kept.
            if (readPendingKind(vm.authRepository) != "recovery") vm.authRepository.prefs.edit { clear() }
            // Roles are loaded before push is resumed, and load is awaited first because both
            // calls run in this suspend function.
            vm.roleRepository.load()
            vm.push.resume(null)
        }
    }

    override suspend fun emit(value: Any?) {
        when (this.tag) {
            0 -> {
                this.loadTeam(value as Pair<*, *>)
            }

            1 -> {
                // Any Number is accepted; for example Int 3 becomes 3.0f.
                val floatValue = (value as Number).toFloat()
                (this.target as SliderHost).slider.value = floatValue
            }

            2 -> {
                val host = this.target as FeedbackHost
                // On SDK levels below 34 the emission is ignored.
                if (Build.VERSION.SDK_INT >= 34) ViewSync.apply(host.view(), host.root as View)
            }

            3 -> {
                // The emitted value is ignored; each emission only triggers a widget update.
                RecordWidgetViews.launchUpdate(this.target as DoppioApp) {}
            }

            4 -> {
                val id = value as String
                (this.target as NavController).navigate("session/".plus(id)) { launchSingleTop = true }
            }

            5 -> {
                applySessionState(value as Boolean)
            }

            6 -> {
                (this.target as (String) -> Unit).invoke(value as String)
            }

            7 -> {
                val event = value as QuotaEvent
                val vm = this.target as RecorderViewModel
                val message = event.message
                // Ordinal 0 releases the recorder and sets an error state; ordinals 1 and 2 submit
                // and show a toast.
                when (event.stop.ordinal) {
                    0 -> {
                        vm.recording.release()

                        // Retries until no other writer has changed the state between the read and
                        // the compareAndSet.
                        do {
                            val current = vm.uiState.value
                        } while (!vm._uiState.compareAndSet(
                                current,
                                UiState(
                                    UploadPhase.Error,
                                    (message ?: vm.context.getString(2131820799)),
                                    true
                                )
                            ))
                    }

                    1, 2 -> {
                        // Submits only while still recording, so other phases are left alone.
                        if (vm.uiState.value.phase == UploadPhase.Recording) vm.submit()
                        val res = vm.context
                        val reason = when (event.stop.ordinal) {
                            // Ordinal 1 ignores the event message; ordinal 2 uses it, or the
                            // fallback string when it is null.
                            1 -> res.getString(2131820790)
                            else -> message ?: res.getString(2131820799)
                        }

                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(res, res.getString(2131820814, reason), 1).show()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // Every tag above 7 reaches this branch.
                val vm = this.target as ProfileViewModel

                do {
                    val oldState = vm.uiState.value
                } while (!vm._uiState.compareAndSet(oldState, oldState.copy(value as List<Nothing>)))

                // Start the refresh loop once if any item needs it and none is running.
                if (vm.uiState.value.all.any { ProfileViewModel.isCacheFresh(it) } && vm.job?.isActive != true) vm.job =
                    vm.viewModelScope.launch { vm.refreshLoop() }
            }
        }
    }
}
