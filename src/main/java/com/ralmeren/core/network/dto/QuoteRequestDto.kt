/*
 * Serializable quote request: plan slug, month count and an optional coupon code defaulting to
 * null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuoteRequestDto(
    val planSlug: String,
    val months: Int,
    val couponCode: String? = null,
)
