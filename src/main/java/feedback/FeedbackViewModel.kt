package feedback

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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
     * Left public so SubmitActionLambda can read and update it directly; the screen observes
     * uiState.
     */
    val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()
}
