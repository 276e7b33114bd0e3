/*
 * Fetches the admin settings through SafeApiCall and records the outcome in the view model state.
 * Success fills the saved map and clears loading. Failure clears loading and stores the error
 * message.
 */
package app.admin.ui2

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.AdminSettingsDto
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

internal class SettingsLoader(private val viewModel: FeedbackViewModel) {
    suspend fun load() {
        when (val result = SafeApiCall.call(viewModel.json) { viewModel.api.getAdminSettings() }) {
            is ApiSuccess -> {
                viewModel.state.update {
                    val response = result.data as AdminSettingsDto
                    // Every setting becomes a string. Primitive content is kept, while JsonNull,
                    // the literal text "null" and non-primitive values such as objects or arrays
                    // all become an empty string.
                    it.copy(
                        loading = false,
                        saved = response.settings.mapValues { (_, value) ->
                            (value as? JsonPrimitive)?.content?.takeUnless { content -> value is JsonNull || content == "null" }.orEmpty()
                        },
                    )
                }
            }
            is Failure -> viewModel.state.update { it.copy(loading = false, error = result.message) }
        }
    }
}
