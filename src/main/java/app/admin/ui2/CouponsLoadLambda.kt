/*
 * A suspend function object that, when invoked, sends its stored JSON query to createAdminCoupon
 * and returns the response.
 */
package app.admin.ui2

import kotlinx.serialization.json.JsonObject

internal class CouponsLoadLambda(
    private val viewModel: CouponViewModel,
    private val query: JsonObject,
) : suspend () -> ApiResponse<*> {
    override suspend fun invoke(): ApiResponse<*> = viewModel.api.createAdminCoupon(query)
}
