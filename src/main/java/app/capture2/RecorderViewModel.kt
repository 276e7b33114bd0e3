package app.capture2

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.capture.AudioFileCache
import app.capture.RecorderPhase
import app.capture.RecorderState
import app.capture.LiveCaptureController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds capture UI state on top of the shared LiveCaptureController; uiState is owned here while
 * recordingState comes from the session.
 */
@HiltViewModel
class RecorderViewModel @Inject constructor(
    @ApplicationContext context: Context,
    recording: LiveCaptureController,
    audioStore: AudioFileCache,
) : ViewModel() {

    val context = context
    val audioStore = audioStore
    val recording = recording
    val recordingState: StateFlow<RecorderState> = recording.recorderState

    val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * replay = 1 keeps the latest path for new collectors; the extra buffer lets up to five more
     * be emitted without suspending.
     */
    val eventChannel = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 5)
    val events: SharedFlow<String> = eventChannel.asSharedFlow()


    init {
        viewModelScope.launch {
            ProgressCollector(this@RecorderViewModel).invoke()
        }
    }

    fun startRecording() {
        // Guards keep a second start from overwriting an active or already submitted capture and
        // only start when the recorder is idle.
        if (_uiState.value.phase == UploadPhase.Recording) return
        if (_uiState.value.phase == UploadPhase.Submitted) return
        if (recordingState.value.phase != RecorderPhase.Idle) return
        if (recording.start()) {
            _uiState.update { UiState(phase = UploadPhase.Recording) }
        } else {
            _uiState.update {
                UiState(
                    phase = UploadPhase.Error,
                    message = context.getString(R.string.capture_mic_busy),
                )
            }
        }
    }

    /** The recorder screen's name for [events]: the id of each session a stop or an import created. */
    val createdSessions: SharedFlow<String> get() = events

    /** Stops the recording and submits it (see [submit]). */
    fun stopRecording() = submit()

    /** Pauses a running recording, or resumes a paused one. */
    fun togglePause() {
        if (recordingState.value.phase == RecorderPhase.Paused) recording.resume() else recording.pause()
    }

    /** Throws the current recording away without uploading it. */
    fun discardRecording() = recording.cancel()

    /** Hides the notice under the intro. */
    fun dismissNotice() = _uiState.update { it.copy(message = null) }

    fun submit() {
        // Submitted is set before stopping so startRecording is refused while the path is
        // collected.
        _uiState.update { UiState(phase = UploadPhase.Submitted) }
        viewModelScope.launch {
            RecordingPathCollector(this@RecorderViewModel).invoke()
        }
    }

    /** Imports a picked file: copied into the recordings, then queued for upload, off the main thread. */
    fun importAudio(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) { ImportFromUri(this@RecorderViewModel, uri)() }
    }

    companion object {
        val SUPPORTED_MIME_TYPES = setOf(
            "audio/mpeg",
            "audio/mp3",
            "audio/wav",
            "audio/x-wav",
            "audio/mp4",
            "audio/m4a",
            "audio/x-m4a",
            "audio/flac",
            "audio/ogg",
            "audio/webm",
            "video/mp4",
            "video/webm",
        )
    }
}
