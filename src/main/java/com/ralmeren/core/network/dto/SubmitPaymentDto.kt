/*
 * Kotlinx-serializable payment submission body in which kind, trxId and senderMsisdn are required
 * and every other field defaults to null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * When input omits an optional key, decoding gives that field its null default.
 */
@Serializable
data class SubmitPaymentDto(
    val kind: String,
    val planSlug: String? = null,
    val topupHours: Int? = null,
    val trxId: String,
    val senderMsisdn: String,
    val months: Int? = null,
    val couponCode: String? = null,
    val method: String? = null,
    val spaceId: String? = null,
    val teamName: String? = null,
    val inviteEmails: List<String>? = null,
    val seats: Int? = null,
)
