package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One payment in the user's payment history. Only id is required; a missing status reads as
 * "pending".
 */
@Serializable
data class PaymentRowDto(
    val id: String,
    val kind: String = "",
    val planName: String? = null,
    val planSlug: String? = null,
    val months: Int? = null,
    val topupHours: Int? = null,
    val amountBdt: Int = 0,
    val discountBdt: Int = 0,
    val couponCode: String? = null,
    val method: String? = null,
    val trxId: String? = null,
    val senderMsisdn: String? = null,
    val status: String = "pending",
    val rejectReason: String? = null,
    val reviewedAt: String? = null,
    val createdAt: String = "",
)
