/*
 * Serializable payload of two counts and an expiry string; any missing key decodes to its declared
 * default.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class WelcomeBonusDto(
    val credits: Long = 0,
    val left: Long = 0,
    val expiresAt: String = "",
)
