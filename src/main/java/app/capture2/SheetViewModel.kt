package app.capture2

import androidx.lifecycle.ViewModel
import app.capture.RecorderState
import app.capture.LiveCaptureController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class SheetViewModel(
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
}
