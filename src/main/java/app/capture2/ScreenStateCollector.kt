package app.capture2

import app.spaces.SessionStateCollector

/**
 * Collects recorder screen state.
 */
class ScreenStateCollector(
    val viewModel: RecorderViewModel,
    val onState: (UiState) -> Unit,
) {
    /**
     * Suspends for as long as eventFlow keeps emitting; each event is passed to onState.
     */
    suspend operator fun invoke() {
        viewModel.eventFlow.collect(SessionStateCollector(6, onState))
    }
}
