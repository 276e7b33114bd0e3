package app.billing

import app.chat.ApiResult
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import app.json.JsonCodec
import app.update.InstallIdStore
import com.ralmeren.core.network.dto.ActiveSpaceDto
import com.ralmeren.core.network.dto.SpacesDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@Singleton
class SpaceRepository @Inject constructor(val api: DoppioApiService, private val json: JsonCodec, private val prefs: InstallIdStore) {
    /**
     * Seeded from preferences at construction, so observers see cached spaces before any network
     * call.
     */
    private val spacesState = MutableStateFlow(loadSpaces())
    val spacesFlow: StateFlow<SpacesDto?> = spacesState.asStateFlow()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private fun loadSpaces(): SpacesDto? {
        // A missing key yields null, as does an undecodable payload below.
        val raw = prefs.prefs.getString("spaces_json", null) ?: return null
        return try {
            json.decodeFromString(SpacesDto.serializer(), raw)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Runs block through SafeApiCall and, only on success, refetches spaces before returning the
     * block's result.
     */
    suspend fun execute(block: suspend () -> Any?): ApiResult<*> {
        val result = SafeApiCall.call(json) { block() }
        if (result is ApiSuccess<*>) {
            refreshSpaces()
        }
        return result
    }

    suspend fun selectSpace(spaceId: String): ApiResult<*> {
        // Switch the active space optimistically and roll back if the request fails.
        val previous = spacesState.value
        // Retry until the swap lands so a concurrent update is not overwritten; a null state stays
        // null.
        while (true) {
            val current = spacesState.value
            val copy = current?.copy(activeSpaceId = spaceId)
            if (spacesState.compareAndSet(current, copy)) break
        }
        val result = SafeApiCall.call(json) { CloseSpaceCall(this, spaceId)() }
        if (result is ApiSuccess<*>) {
            // Only a confirmed switch is written to preferences.
            persist(spacesState.value)
            return result
        }
        // On failure restore the snapshot taken before the optimistic switch.
        spacesState.value = previous
        return result
    }

    val activeSpaceId: String?
        get() {
            val spaces = spacesState.value ?: return null
            val spacesList = spaces.spaces ?: return null
            // Falls back to the personal space when the active id matches none; null if neither
            // exists.
            return (spacesList.firstOrNull { it.id == spaces.activeSpaceId } ?: spacesList.firstOrNull { it.isPersonal })?.id
        }

    suspend fun refreshSpaces(): ApiResult<*> {
        val result = SafeApiCall.call(json) { DeleteAllCall(this)() }
        if (result is ApiSuccess<*>) {
            persist(result.data as SpacesDto?)
        }
        return result
    }

    /** Drops the spaces known so far for the backend's: a renamed team space shows its new name. */
    suspend fun clearSessions(): ApiResult<*> = refreshSpaces()

    /**
     * Updates the flow and preferences together; null removes the stored JSON.
     */
    /** The active space's id, or null before the spaces are known. */
    fun current(): String? = spacesState.value?.activeSpaceId

    /** Makes [spaceId] the active space in the background (as [selectSpace]), for the team's buttons. */
    fun launchSubscription(spaceId: String) {
        scope.launch { selectSpace(spaceId) }
    }

    /** The active space's id, under the name the search call reads it. */
    fun getUserID(): String? = current()

    fun persist(spaces: SpacesDto?) {
        spacesState.value = spaces
        val encoded = spaces?.let { s -> json.encodeToString(SpacesDto.serializer(), s) }
        prefs.prefs.edit().putString("spaces_json", encoded).apply()
    }
}
