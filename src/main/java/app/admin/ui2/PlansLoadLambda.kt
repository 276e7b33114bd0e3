/*
 * Fetches the admin plans through SafeApiCall and writes the outcome into the view model's state,
 * clearing loading and refreshing on both success and failure.
 */
package app.admin.ui2

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.AdminPlanDto
import kotlinx.coroutines.CoroutineScope

internal class PlansLoadLambda(private val viewModel: AdminActionViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = SafeApiCall.call(viewModel.json) { viewModel.api.getAdminPlans() }
        while (true) {
            val current = viewModel.mutableState.value
            // On failure, the plans already in the state are kept and only error is set.
            val next = when (result) {
                is ApiSuccess -> current.copy(
                    plans = result.data.plans.sortedWith(compareBy<AdminPlanDto> { adminPlanPosition(it.slug) }.thenBy { it.slug }),
                    loading = false,
                    refreshing = false,
                )
                is Failure -> current.copy(loading = false, refreshing = false, error = result.message)
            }
            if (viewModel.mutableState.compareAndSet(current, next)) break
        }
    }
}
