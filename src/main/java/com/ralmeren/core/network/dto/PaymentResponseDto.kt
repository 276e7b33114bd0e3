/*
 * Wraps an optional payment row for kotlinx serialization.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The null default lets decoding succeed when payment is absent.
 */
@Serializable
data class PaymentResponseDto(
    val payment: PaymentRowDto? = null,
)
