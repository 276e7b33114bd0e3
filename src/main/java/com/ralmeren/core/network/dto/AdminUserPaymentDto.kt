package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One payment of the user (admin detail); topupHours is set only for top-ups.
 */
@Serializable
data class AdminUserPaymentDto(
    val id: String = "",
    val kind: String = "",
    val planName: String? = null,
    val topupHours: Int? = null,
    val amountBdt: Int = 0,
    val trxId: String? = null,
    val status: String = "pending",
    val rejectReason: String? = null,
    val createdAt: String = "",
)
