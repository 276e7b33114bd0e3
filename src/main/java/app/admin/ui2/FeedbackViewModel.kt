/*
 * Keeps UiState3 in one state flow and loads it from init. save and setTeamPlan each set their
 * guard flag, saving or busy, before launching work in viewModelScope. Helper classes get the view
 * model and write results straight into state; TeamPlanUpdater clears busy, sets a toast and
 * reloads after success.
 */
package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.chat.DoppioApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    val api: DoppioApiService,
    val json: Json,
) : ViewModel() {

    /**
     * Public and mutable so helpers can update it; the UI reads stateFlow.
     */
    val state: MutableStateFlow<UiState3> = MutableStateFlow(UiState3(null, true, false, null, null))
    val stateFlow: StateFlow<UiState3> = state.asStateFlow()

    init {
        reload()
    }

    fun reload() {
        // Clears the error by compare-and-set, retrying if another update lands first.
        while (true) {
            val value = state.value
            if (state.compareAndSet(value, value.copy(error = null))) {
                break
            }
        }
        viewModelScope.launch {
            SettingsLoader(this@FeedbackViewModel).load()
        }
    }

    /** Saves [changes] (the fields that changed), unless a save is running. */
    fun save(changes: Map<String, JsonElement>) {
        // A call while saving is true is dropped, not queued.
        if (state.value.saving) return
        state.update { it.copy(saving = true) }
        viewModelScope.launch { SaveSettings(this@FeedbackViewModel, changes).invoke() }
    }

    /** Switches the team plan on or off, unless a switch is running. */
    fun setTeamPlan(enabled: Boolean) {
        if (state.value.busy) return
        state.update { it.copy(busy = true) }
        viewModelScope.launch { TeamPlanUpdater(this@FeedbackViewModel, enabled)() }
    }

    fun consumeToast() = state.update { it.copy(toast = null) }
}
