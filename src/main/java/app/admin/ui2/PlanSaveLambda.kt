/*
 * Creates a plan when slug is null and otherwise updates the plan with that slug. It then clears
 * saving and posts a toast, and on success it bumps savedTick and calls load(force = false).
 */
package app.admin.ui2

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

internal class PlanSaveLambda(
    private val viewModel: AdminActionViewModel,
    private val slug: String?,
    private val query: JsonObject,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = SafeApiCall.call(viewModel.json) {
            if (slug == null) viewModel.api.createAdminPlan(query) else viewModel.api.updateAdminPlan(slug, query)
        }
        // A failure shows its own message, while a success message depends on whether this was a
        // create or an update.
        val message = if (result is Failure) result.message else if (slug == null) "Plan created" else "Plan saved"
        val changed = result is ApiSuccess
        // If another coroutine changed the state between the read and the compareAndSet, the loop
        // re-reads the state and applies the copy again, so no update is lost.
        while (true) {
            val current = viewModel.mutableState.value
            if (viewModel.mutableState.compareAndSet(current, current.copy(saving = false, toast = message, savedTick = if (changed) current.savedTick + 1 else current.savedTick))) break
        }
        if (changed) viewModel.load(force = false)
    }
}
