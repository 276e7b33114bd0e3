package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A submitted payment as the admin review queue shows it, with the checks that flag a risky
 * one. Only id is required.
 */
@Serializable
data class AdminPaymentDto(
    val id: String,
    val userId: String = "",
    val email: String? = null,
    val displayName: String? = null,
    val publicCode: String? = null,
    val kind: String = "",
    val planName: String? = null,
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
    val refCode: String? = null,
    val refMatchesUser: Boolean = true,
    val flags: AdminPaymentFlagsDto = AdminPaymentFlagsDto(),
    val note: String? = null,
    val bonusTokens: Long? = null,
)
