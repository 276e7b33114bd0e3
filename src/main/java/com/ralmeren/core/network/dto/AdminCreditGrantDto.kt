/*
 * Serializable record of one credit grant; missing fields decode to defaults, with dates kept as
 * unparsed strings.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdminCreditGrantDto(
    val id: String = "",
    val seconds: Long = 0,
    val reason: String? = null,
    val validUntil: String = "",
    val note: String? = null,
    val createdAt: String = "",
)
