/*
 * Serializable wrapper for a coupon list, decoding to an empty list when absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdminCouponsDto(
    val coupons: List<AdminCouponDto> = emptyList(),
)
