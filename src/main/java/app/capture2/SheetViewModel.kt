package app.capture2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.capture.RecorderState
import app.capture.LiveCaptureController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The capture sheet's view of the shared recorder: its state, and the path a stop from the sheet hands on. */
@HiltViewModel
class SheetViewModel @Inject constructor(
    recording: LiveCaptureController,
) : ViewModel() {

    val recording = recording

    val recordingState: StateFlow<RecorderState> = recording.recorderState

    /**
     * Replays the last path to new collectors and buffers five more so tryEmit from
     * LoadPendingPath is not dropped.
     */
    val pathChannel = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 5)
    val pathFlow: SharedFlow<String> = pathChannel

    /** Stops the recording from the home bar's record button; the path goes to [pathFlow]. */
    fun stopRecording() {
        viewModelScope.launch { LoadPendingPath(this@SheetViewModel)() }
    }
}
