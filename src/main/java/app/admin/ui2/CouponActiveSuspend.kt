/*
 * Wraps a change to one coupon's active flag as a suspendable call. Invoking it sends a JSON body
 * holding only isActive for that coupon id through the view model's API.
 */
package app.admin.ui2

import com.ralmeren.core.network.dto.AdminCouponDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class CouponActiveSuspend(
    private val viewModel: CouponViewModel,
    private val coupon: AdminCouponDto,
    private val active: Boolean,
) : suspend () -> ApiResponse<AdminCouponDto> {
    override suspend fun invoke(): ApiResponse<AdminCouponDto> {
        val body = JsonObject(mapOf("isActive" to JsonPrimitive(active)))
        return viewModel.api.updateAdminCoupon(coupon.id, body)
    }
}
