package app.capture

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState

/** The recorder screen's name for what the recorder shows ([RecorderState]). */
typealias RecordingInfo = RecorderState

/** The warning shown under the timer while recording: the recorder's message (a silenced mic). */
val RecorderState.warning: String? get() = message

/** The recorder's state as the recorder screen collects it from the controller. */
@Composable
fun LiveCaptureController.collectAsState(): State<RecordingInfo> = recorderState.collectAsState()
