package app.assistant

import Q.j3_2
import androidx.compose.runtime.MutableState

// Passes the pending message on, then clears it from the session state.
suspend fun titleFetchJob(uiState: MutableState<UiState>, repository: j3_2, viewModel: ChatViewModel) {
    // Returns early when no message is pending, so nothing is sent and the state is left
    // untouched.
    val currentViewModel = viewModel
    val message = uiState.value.message ?: return
    repository.b(message, null, 14)
    val flow = currentViewModel.sessionStateFlow
    var value: UiState
    // Retries until the swap succeeds, so a concurrent state update between read and write is not
    // overwritten.
    do { value = flow.value } while (!flow.compareAndSet(value, value.copy(message = null)))
}
