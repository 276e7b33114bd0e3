package app.admin.ui2

/**
 * Sends the coupon creation request with the given query.
 */
private class CouponsLoadLambda(
    private val viewModel: CouponViewModel,
    private val query: U7.z_2,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = viewModel.api.createAdminCoupon(query)
}
