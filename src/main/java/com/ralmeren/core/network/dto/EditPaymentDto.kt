/*
 * Serializable data holder pairing trxId with senderMsisdn, both required non-null strings.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class EditPaymentDto(
    val trxId: String,
    val senderMsisdn: String,
)
