package app.spaces

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.SpaceRepository
import app.chat.DoppioApiService as ApiService
import com.ralmeren.core.network.dto.SpacesDto
import com.ralmeren.core.network.dto.TeamDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * View-model for the space / team manager.
 */
@HiltViewModel
class SpaceViewModel @Inject constructor(
    val repo: SpaceRepository,
    val api: ApiService,
    val json: Json,
) : ViewModel() {

    /** The repository's space store. */
    val repoStateFlow: StateFlow<SpacesDto?> = repo.spacesFlow

    /**
     * Starts null until the collector launched in init publishes content.
     */
    val mutableStateFlow = MutableStateFlow<TeamDto?>(null)

    val stateFlow: StateFlow<TeamDto?> = mutableStateFlow.asStateFlow()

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
            CollectSpacesLambda(this@SpaceViewModel).invoke(this)
        }
    }

    /** Runs an action and sets the error to its failure message, or null when it did not fail. */
    fun launchAction(action: suspend () -> Any?) {
        // Runs in viewModelScope, so a pending action is cancelled when the view-model is cleared.
        viewModelScope.launch {
            ActionRunner(this@SpaceViewModel, action).run()
        }
    }

    /** The spaces as the repository holds them. */
    val spaces: StateFlow<SpacesDto?> get() = repoStateFlow

    /** The last action's failure message. */
    val status: StateFlow<String?> get() = errorFlow

    /** The team of the active (or first) team space. */
    val team: StateFlow<TeamDto?> get() = stateFlow

    fun load() {
        viewModelScope.launch { SpaceLoadJob(this@SpaceViewModel).run() }
    }

    fun createSpace(name: String, color: String) = launchAction { RenameSpaceJob(this, name, color).run() }

    /** Makes [id] the active space (optimistically; the repository rolls it back on failure). */
    fun switchSpace(id: String) = launchAction(KeyRequestLambda(this, id)::run)

    /** Makes the team's space the active space. */
    fun selectTeam(id: String) = switchSpace(id)
}
