/*
 * Stops the recorder and emits the returned path on the view model's event channel; with no path,
 * uiState is reset only if the recording was discarded.
 */
package app.capture2

import kotlinx.coroutines.flow.update

internal class RecordingPathCollector(
    private val viewModel: RecorderViewModel,
) {
    suspend operator fun invoke() {
        val path = viewModel.recording.stop()
        if (path != null) {
            viewModel.eventChannel.emit(path)
        } else if (viewModel.recording.wasDiscarded) {
            viewModel._uiState.update { UiState() }
        }
    }
}
