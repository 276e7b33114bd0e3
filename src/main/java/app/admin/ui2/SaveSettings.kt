/*
 * Saves the settings through SafeApiCall. Whatever the outcome, it clears the saving flag and sets
 * a toast to either the failure message or a confirmation. Only an ApiSuccess result then calls
 * the view model's reload.
 */
package app.admin.ui2

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement

internal class SaveSettings(private val viewModel: FeedbackViewModel, private val settings: Map<String, JsonElement>) {
    suspend fun invoke() {
        val result = SafeApiCall.call(viewModel.json) { FetchSettingsRequest(viewModel, settings).invoke() }
        viewModel.state.update {
            it.copy(saving = false, toast = if (result is Failure) result.message else "Settings saved")
        }
        if (result is ApiSuccess) {
            viewModel.reload()
        }
    }
}
