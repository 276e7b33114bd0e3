package app.capture2

import app.spaces.SessionStateCollector

/**
 * Collects progress changes from the recorder view model.
 */
class ProgressCollector(
    val viewModel: RecorderViewModel,
) {
    /**
     * Suspends while the recorder's progress flow emits, forwarding values to the view model.
     */
    suspend operator fun invoke() {
        viewModel.recording.progress.collect(SessionStateCollector(7, viewModel))
    }
}
