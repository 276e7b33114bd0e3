package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A payment of the user as the billing summary lists it.
 */
@Serializable
data class PaymentDto(
    val id: String,
    val status: String = "pending",
    val amountBdt: Int = 0,
    val createdAt: String = "",
)
