/*
 * Holds one thread's state and starts loading it when the view model is created.
 */
package feedback

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.DoppioApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/** One of the user's feedback threads (route feedback/{feedbackId}), loaded as soon as it is made. */
@HiltViewModel
class FeedbackThreadViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val api: DoppioApiService,
    val json: Json,
) : ViewModel() {
    /**
     * checkNotNull throws IllegalStateException at creation when the route has no feedbackId.
     */
    val threadId: String = checkNotNull(savedStateHandle["feedbackId"])

    /** Written by LoadThreadLambda. */
    val state = MutableStateFlow(ThreadUiState())

    init {
        load()
    }

    /**
     * Each call launches a new coroutine in viewModelScope, and all of them are cancelled when the
     * view model is cleared.
     */
    fun load() {
        viewModelScope.launch(block = LoadThreadLambda(this))
    }
}
