/*
 * Wraps the settings map in a JsonObject and sends it through the view model's
 * updateAdminSettings. The result is returned untyped for SafeApiCall to interpret.
 */
package app.admin.ui2

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal class FetchSettingsRequest(private val viewModel: FeedbackViewModel, private val settings: Map<String, JsonElement>) {
    suspend fun invoke(): Any {
        return viewModel.api.updateAdminSettings(JsonObject(settings))
    }
}
