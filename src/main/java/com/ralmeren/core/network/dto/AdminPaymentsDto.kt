package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** Lista de pagos (detalle admin). */
@Serializable
data class AdminPaymentsDto(
    val payments: List<AdminPaymentDto> = emptyList(),
)
