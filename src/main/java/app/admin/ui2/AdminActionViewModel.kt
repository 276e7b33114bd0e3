/*
 * Holds the plans console's state in one StateFlow and starts its loads and saves on
 * viewModelScope. Each load or save hands the view model itself to PlansLoadLambda or
 * PlanSaveLambda. Construction starts a first load. submit sets saving before it launches, so a
 * second submit while saving is still set returns at once.
 */
package app.admin.ui2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ActionTarget
import app.chat.DoppioApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The plans console: loads the plans (PlansLoadLambda) and creates or saves one (PlanSaveLambda),
 * one save at a time.
 */
@HiltViewModel
class AdminActionViewModel @Inject constructor(val api: DoppioApiService, val json: Json) : ViewModel() {
    /**
     * This field is public, so any code holding the view model can write the state; state is the
     * read-only view of it.
     */
    val mutableState = MutableStateFlow(PlansUiState())
    val state: StateFlow<PlansUiState> = mutableState.asStateFlow()

    init { load(force = false) }

    /** Reloads the plans; [force] shows the refresh indicator over the list already held. */
    fun load(force: Boolean) {
        // Clears the last error before the load starts, so a retry does not keep showing the old
        // message.
        mutableState.update { it.copy(refreshing = force, error = null) }
        viewModelScope.launch { PlansLoadLambda(this@AdminActionViewModel)(this) }
    }

    /** Loads the plans again without the refresh indicator (the plans list's retry). */
    fun load() = load(force = false)

    /** Sets [loading] and loads the plans again (the retry of the plans tab). */
    fun setLoading(loading: Boolean) {
        mutableState.update { it.copy(loading = loading) }
        load(force = false)
    }

    /** Sends [target] as a new plan (no [planId]) or as the changes to plan [planId]. */
    fun submit(target: ActionTarget, planId: String?) {
        if (state.value.saving) return
        mutableState.update { it.copy(saving = true) }
        viewModelScope.launch { PlanSaveLambda(this@AdminActionViewModel, planId, target)(this) }
    }
}

/** Where a plan goes in the console's list: the default Free plan first, then the rest. */
internal fun adminPlanPosition(slug: String): Int = if (slug.equals("free", ignoreCase = true)) 0 else 1
