package app.admin.ui2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Sends the team-plan flag (as 1 or 0) to the admin settings endpoint and returns its result. */
internal class TeamPlanFlagRequest(
    private val viewModel: FeedbackViewModel,
    private val teamPlanEnabled: Boolean,
) {
    /**
     * The flag goes as the number 1 or 0 rather than a JSON boolean.
     */
    suspend operator fun invoke() =
        viewModel.api.updateAdminSettings(
            JsonObject(
                mapOf(
                    "teamPlanEnabled" to JsonPrimitive(if (teamPlanEnabled) 1 else 0),
                ),
            ),
        )
}
