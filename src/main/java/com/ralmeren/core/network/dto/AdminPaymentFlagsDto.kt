package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** Flags de revisión de un pago (detalle admin). */
@Serializable
data class AdminPaymentFlagsDto(
    val senderUsedByOtherAccount: Boolean = false,
    val multiplePending: Boolean = false,
)
