/*
 * Coroutine bodies run against CouponViewModel's state flow. CouponsLoader fetches the plan slugs
 * in a child coroutine while it awaits the coupons in the caller's coroutine, so the two calls
 * overlap. RequestRunner awaits one write and settles busy, the toast and the tick.
 */
package app.admin.ui2

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the coupons and, beside them, the plans' slugs a coupon may be limited to. Only the coupons'
 * result clears loading; a failed plans call keeps the slugs held.
 */
internal class CouponsLoader(private val viewModel: CouponViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The plans call is launched as a child of the scope, so the coupons call below does not
        // wait for it, and its result may land after the coupons.
        scope.launch {
            val plans = SafeApiCall.call(viewModel.json) { viewModel.api.getAdminPlans() }
            if (plans is ApiSuccess) viewModel.stateFlow.update { it.copy(planSlugs = plans.data.plans.map { p -> p.slug }) }
        }
        // Success and failure both clear loading and refreshing. A failure sets the error but
        // keeps any coupons already held.
        when (val result = SafeApiCall.call(viewModel.json) { viewModel.api.getAdminCoupons() }) {
            is ApiSuccess -> viewModel.stateFlow.update { it.copy(coupons = result.data.coupons, loading = false, refreshing = false) }
            is Failure -> viewModel.stateFlow.update { it.copy(loading = false, refreshing = false, error = result.message) }
        }
    }
}

/**
 * Runs one coupon write; on success shows [message], counts it in createdTick and, with [refresh],
 * reloads the coupons; on failure shows the error. Either way the view model is free again.
 */
internal class RequestRunner(
    private val viewModel: CouponViewModel,
    private val request: suspend () -> ApiResponse<*>,
    private val message: String,
    private val refresh: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = SafeApiCall.call(viewModel.json) { request() }) {
            is ApiSuccess -> {
                // The tick grows by one on each successful write, so anything watching it sees a
                // change even when the toast text repeats.
                viewModel.stateFlow.update { it.copy(busy = false, toast = message, createdTick = it.createdTick + 1) }
                // The reload happens only after a success; a failed write never reloads.
                if (refresh) viewModel.setLoading(false)
            }
            is Failure -> viewModel.stateFlow.update { it.copy(busy = false, toast = result.message) }
        }
    }
}
