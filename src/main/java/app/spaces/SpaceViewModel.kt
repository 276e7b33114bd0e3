package app.spaces

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.SpaceRepository
import app.chat.DoppioApiService as ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * View-model for the space / team manager.
 */
internal class SpaceViewModel(
    val repo: SpaceRepository,
    val api: ApiService,
    val json: Json,
) : ViewModel() {

    /** The repository's space store. */
    val repoStateFlow: StateFlow<SpacesContent?> = repo.spacesFlow

    /**
     * Starts null until the collector launched in init publishes content.
     */
    val mutableStateFlow = MutableStateFlow<SpacesContent?>(null)

    val stateFlow: StateFlow<SpacesContent?> = mutableStateFlow.asStateFlow()

    /**
     * Holds the last action's failure message; each launched action overwrites it.
     */
    val mutableErrorFlow = MutableStateFlow<String?>(null)
    val errorFlow: StateFlow<String?> = mutableErrorFlow.asStateFlow()

    /**
     * Refresh and collection run in separate coroutines, so collection does not wait for the
     * refresh.
     */
    init {
        viewModelScope.launch { SpaceLoadJob(this@SpaceViewModel).run() }
        viewModelScope.launch {
            CollectSpacesLambda(this@SpaceViewModel).run()
        }
    }

    /** Runs an action and sets the error to its failure message, or null when it did not fail. */
    fun launchAction(action: suspend () -> Any?) {
        // Runs in viewModelScope, so a pending action is cancelled when the view-model is cleared.
        viewModelScope.launch {
            ActionRunner(this@SpaceViewModel, action).run()
        }
    }
}
