/*
 * Holds the state for the voice pack and the voice profiles. SelfProfileLoader loads the profiles
 * and the self profile at creation, and launchAction loads them again after each profile action
 * that returns ApiSuccess. The pack download runs as unique WorkManager work named "voice-pack",
 * which enqueueDownload replaces and cancel stops. All coroutines run in viewModelScope and end
 * when the view model does.
 */
package app.speakers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.chat.ApiResult
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.safeApiCall
import app.voice.VoicePackStatus as PackStatus
import app.voice.deleteVoiceProfile
import app.voice.mergeVoiceProfile
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.voice.VoiceEnrolRepository
import app.voice.VoicePackRepository
import com.ralmeren.core.network.dto.VoiceProfileDto
import com.ralmeren.core.network.dto.VoiceProfilesDto
import com.ralmeren.core.voice.VoicePackWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class VoicePackViewModel @Inject constructor(
    val pack: VoicePackRepository,
    val repository: VoiceEnrolRepository,
) : ViewModel() {
    /**
     * This stays null until a load succeeds, and also stays null when no loaded profile has kind
     * "self".
     */
    internal val selfProfile = MutableStateFlow<VoiceProfileDto?>(null)
    val selfProfileFlow: StateFlow<VoiceProfileDto?> = selfProfile.asStateFlow()
    internal val profiles = MutableStateFlow<VoiceProfilesDto?>(null)
    val profilesFlow: StateFlow<VoiceProfilesDto?> = profiles.asStateFlow()
    /**
     * The value is Installed until the repository's flow emits. The upstream stays active for 5
     * seconds after the last subscriber leaves, so a quick resubscribe reuses it.
     */
    val packStatus: StateFlow<PackStatus> =
        pack.status.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PackStatus.Installed)

    init {
        viewModelScope.launch { SelfProfileLoader(this@VoicePackViewModel).invoke() }
    }

    fun enqueueDownload(wifiOnly: Boolean) {
        // UNMETERED limits the download to unmetered networks such as Wi-Fi, while CONNECTED
        // accepts any connection.
        val networkType = if (wifiOnly) NetworkType.UNMETERED else NetworkType.CONNECTED
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .build()
        val request = OneTimeWorkRequest.Builder(VoicePackWorker::class.java)
            .setConstraints(constraints)
            .addTag(if (wifiOnly) "voice-pack-wifi" else "voice-pack-any")
            .build()
        // REPLACE cancels any pending or running "voice-pack" work and enqueues this request
        // instead, so a second call changes the network rule rather than starting a second
        // download.
        pack.workManager().enqueueUniqueWork("voice-pack", ExistingWorkPolicy.REPLACE, request)
    }

    fun deletePack() {
        viewModelScope.launch { pack.deleteVoicePack() }
    }

    /** Stops the download of the voice pack. */
    fun cancel() {
        // This uses the same unique name as enqueueDownload, so it cancels whichever request is
        // queued.
        pack.workManager().cancelUniqueWork("voice-pack")
    }

    /** Switches voice recognition on or off. */
    fun setEnabled(enabled: Boolean) = launchAction(FlagRepoAction(this, enabled)::invoke)

    /**
     * Passes id as the key and name as the value to saveString.
     */
    fun rename(id: String, name: String) = launchAction(StringRepoAction(this, id, name)::invoke)

    /** Merges the profile [id] into the profile [targetId]. */
    fun merge(id: String, targetId: String) =
        launchAction { safeApiCall(repository.json) { mergeVoiceProfile(repository, id, targetId) } }

    fun deleteContact(id: String) = launchAction { safeApiCall(repository.json) { deleteVoiceProfile(repository, id) } }

    /** Deletes every voice profile and the voice data kept for the user. */
    fun deleteAll() = launchAction { safeApiCall(repository.json) { repository.api.deleteVoiceData() } }

    /**
     * Profiles are reloaded only when the action returns ApiSuccess, and a failed result changes
     * nothing. Each call launches its own coroutine, so actions and their reloads can finish in
     * any order.
     */
    fun launchAction(function: suspend () -> ApiResult<*>) {
        viewModelScope.launch {
            if (function() is ApiSuccess) {
                SelfProfileLoader(this@VoicePackViewModel).invoke()
            }
        }
    }

    /** The self profile, which the records action reads its id from. */
    internal val refreshCounter: StateFlow<VoiceProfileDto?> get() = selfProfile

    /** The backend the voice pack's build is asked of. */
    val api: DoppioApiService get() = repository.api

    /** Reloads the profiles, [id]'s records among them. */
    suspend fun records(id: String) = load()

    /** Loads the profiles and the self profile. */
    suspend fun load() = SelfProfileLoader(this).invoke()

    /** Runs [block] in the view model's scope. */
    fun runAction(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }
}
