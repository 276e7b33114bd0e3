package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * How to pay: whether manual payments are open, the bKash and Nagad numbers, the top-up price per
 * hour and the review time to show. Numbers that are not set stay null.
 */
@Serializable
data class PaymentInfoDto(
    val available: Boolean = false,
    val bkashNumber: String? = null,
    val nagadNumber: String? = null,
    val topupPricePerHourBdt: Int = 0,
    val displaySla: String? = null,
)
