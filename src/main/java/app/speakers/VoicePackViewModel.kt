package app.speakers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.chat.ApiResult
import app.chat.ApiSuccess
import app.voice.PackStatus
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

class VoicePackViewModel(
    val pack: VoicePackRepository,
    val repository: VoiceEnrolRepository,
) : ViewModel() {
    internal val selfProfile = MutableStateFlow<VoiceProfileDto?>(null)
    val selfProfileFlow: StateFlow<VoiceProfileDto?> = selfProfile.asStateFlow()
    internal val profiles = MutableStateFlow<VoiceProfilesDto?>(null)
    val profilesFlow: StateFlow<VoiceProfilesDto?> = profiles.asStateFlow()
    /**
     * Upstream stays collected for five seconds after the last subscriber leaves, so brief gaps
     * such as rotation do not restart it. Idle is shown until the first emission.
     */
    val packStatus: StateFlow<PackStatus> =
        pack.status.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PackStatus.Idle)

    fun enqueueDownload(wifiOnly: Boolean) {
        // Wi-Fi only maps to UNMETERED, which any unmetered network satisfies; otherwise any
        // connection is enough.
        val networkType = if (wifiOnly) NetworkType.UNMETERED else NetworkType.CONNECTED
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .build()
        val request = OneTimeWorkRequest.Builder(VoicePackWorker::class.java)
            .setConstraints(constraints)
            .addTag(if (wifiOnly) "voice-pack-wifi" else "voice-pack-any")
            .build()
        // One unique name with REPLACE means a new request cancels any pending or running download
        // instead of queueing a second one.
        pack.workManager().enqueueUniqueWork("voice-pack", ExistingWorkPolicy.REPLACE, request)
    }

    fun deletePack() {
        pack.workManager().H()
        pack.storage.packFile().delete()
        // Bumping version tells observers the pack file changed even though no download happened.
        pack.version.value++
    }

    /**
     * The profiles are reloaded only when the action succeeds; failures leave the current state
     * untouched.
     */
    fun launchAction(function: suspend () -> ApiResult<*>) {
        viewModelScope.launch {
            if (function() is ApiSuccess) {
                SelfProfileLoader(this@VoicePackViewModel).invoke()
            }
        }
    }
}
