/*
 * Holds the coupon screen's state as one immutable value, where coupons stays null until a list is
 * set and loading starts as true.
 */
package app.admin.ui2

import com.ralmeren.core.network.dto.AdminCouponDto

internal data class CouponsUiState(
    val coupons: List<AdminCouponDto>? = null,
    val planSlugs: List<String> = emptyList(),
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val busy: Boolean = false,
    val error: String? = null,
    val toast: String? = null,
    val createdTick: Int = 0,
) {
    /**
     * Prints under the name UiState and lists every field.
     */
    override fun toString(): String =
        "UiState(coupons=$coupons, planSlugs=$planSlugs, loading=$loading, refreshing=$refreshing, busy=$busy, error=$error, toast=$toast, createdTick=$createdTick)"
}
