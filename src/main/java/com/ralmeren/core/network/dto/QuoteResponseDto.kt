/*
 * Serializable wrapper pairing a QuoteDto with an optional coupon code that defaults to null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuoteResponseDto(
    val quote: QuoteDto,
    val couponCode: String? = null,
)
