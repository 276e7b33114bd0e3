/*
 * Holds the feedback form state in a StateFlow and exposes the API service, Json and install-id
 * store, so the form's action objects can submit and update that state themselves.
 */
package feedback

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import app.chat.DoppioApiService
import app.update.InstallIdStore

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    val api: DoppioApiService,
    val json: Json,
    val prefs: InstallIdStore,
) : ViewModel() {
    /**
     * Public and mutable: SubmitActionLambda and FeedbackScreen write it directly.
     */
    val _uiState = MutableStateFlow(FeedbackUiState())
    val uiState: StateFlow<FeedbackUiState> = _uiState.asStateFlow()

    /** Keeps the message as typed; it is trimmed only when it is checked and sent. */
    fun setMessage(message: String) {
        _uiState.update { it.copy(message = message) }
    }
}
