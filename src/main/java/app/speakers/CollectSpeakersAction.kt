/*
 * Posts a voice notice through SafeApiCall and discards its result. It then hands the speaker name
 * to the view model's assignByName.
 */
package app.speakers

import app.chat.SafeApiCall
import kotlinx.coroutines.CoroutineScope

class CollectSpeakersAction(
    private val model: SpeakersViewModel,
    private val speakerName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SafeApiCall.call(model.json) { model.api.postVoiceNotice() }
        // runs whether or not the notice call succeeded
        model.assignByName(speakerName)
    }
}
