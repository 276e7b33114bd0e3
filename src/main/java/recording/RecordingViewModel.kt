package recording

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import transcription.TranscriptionProgress

/**
 * The recording's banner state once recording stops: its detail line and the transcription's
 * progress. [refresh] counts the reloads asked for (the banner's retry).
 */
class RecordingViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(RecordingUiState())
    val uiState: StateFlow<RecordingUiState> = _uiState.asStateFlow()

    private val _progress = MutableStateFlow(TranscriptionProgress())
    val progress: StateFlow<TranscriptionProgress> = _progress.asStateFlow()

    /** Counts the reloads asked for. */
    val reloads = MutableStateFlow(0)

    /** Asks for the transcription's state again, clearing the detail line meanwhile. */
    fun refresh() {
        _uiState.update { it.copy(statusDetail = null) }
        reloads.value = reloads.value + 1
    }
}
