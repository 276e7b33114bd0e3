/*
 * A suspend function object that, when invoked, returns getAdminPlans from the CouponViewModel's
 * api.
 */
package app.admin.ui2

import com.ralmeren.core.network.dto.AdminPlansDto

private class PlansRetryLambda(private val viewModel: CouponViewModel) : suspend () -> AdminPlansDto {
    override suspend fun invoke(): AdminPlansDto = viewModel.api.getAdminPlans()
}
