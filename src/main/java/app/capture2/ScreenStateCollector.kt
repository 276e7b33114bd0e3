/*
 * Suspends while collecting the view model's `events`. Each value is passed to a
 * SessionStateCollector that wraps `onState`, until the flow completes or is cancelled.
 */
package app.capture2

import app.spaces.SessionStateCollector

/**
 * Collects recorder screen state.
 */
class ScreenStateCollector(
    val viewModel: RecorderViewModel,
    val onState: (String) -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.events.collect(SessionStateCollector(6, onState))
    }
}
