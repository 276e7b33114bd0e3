/*
 * Describes one submitted payment; only id must be present when decoding.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SubmittedPaymentDto(
    val id: String,
    val amountBdt: Int = 0,
    val trxId: String? = null,
    val status: String = "pending",
)
