/*
 * Holds the submitted payment found under a response's payment key.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SubmitPaymentResponseDto(
    val payment: SubmittedPaymentDto,
)
