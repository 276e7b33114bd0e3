/*
 * Serializable body holding one required "reason" string, so decoding fails without it.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdminRejectDto(
    val reason: String,
)
