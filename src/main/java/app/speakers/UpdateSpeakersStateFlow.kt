package app.speakers

import app.chat.ApiSuccess
import app.chat.SafeApiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// only the speaker data changes; the rest of the state is kept
class UpdateSpeakersStateFlow(
    private val model: SpeakersViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = SafeApiCall.call(model.json) { model.api.getSessionSpeakers(model.profileId) }
        // on failure the old speaker data stays on screen and no error is recorded in the state
        if (result is ApiSuccess) {
            model.uiState.update { it.copy(data = result.data) }
        }
    }
}
