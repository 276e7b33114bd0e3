/*
 * Drives the recording of a voice enrolment. The state starts at the Intro step with the auth
 * session's user description as its name, and SyncUserName may later replace that name with the
 * server's. Each startRecording call resets the recording fields and launches RecordAndUpload,
 * whose stop check reads the volatile cleared and restartPending flags.
 */
package app.speakers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.DoppioApiService
import app.voice.VoiceEnrolRepository
import app.voice.VoiceRecorder
import auth.AuthSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@HiltViewModel
class VoiceRecordViewModel @Inject constructor(
    internal val recorder: VoiceRecorder,
    internal val repository: VoiceEnrolRepository,
    internal val api: DoppioApiService,
    internal val json: Json,
    internal val auth: AuthSession,
) : ViewModel() {

    @JvmField internal val state = MutableStateFlow(VoiceUiState(VoiceStep.Intro, auth.describeUser(), 0f, 0f, null, null))
    val stateFlow: StateFlow<VoiceUiState> = state.asStateFlow()

    /**
     * onCleared sets this flag so that a running recording's stop check turns true, and
     * startRecording resets it.
     */
    @Volatile
    var cleared = false

    // When set, the finished recording is discarded and a new one is started.
    @Volatile
    var restartPending = false

    init {
        viewModelScope.launch { SyncUserName(this@VoiceRecordViewModel).invoke() }
    }

    override fun onCleared() {
        cleared = true
    }

    fun startRecording() {
        // RecordAndUpload calls this method again when a restart is pending. If restartPending
        // stayed set, the new recording's check would report a restart at once.
        cleared = false
        restartPending = false
        state.update {
            it.copy(step = VoiceStep.Recording, level = 0f, netSeconds = 0f, failure = null, error = null)
        }
        viewModelScope.launch { RecordAndUpload(this@VoiceRecordViewModel).invoke() }
    }
}
