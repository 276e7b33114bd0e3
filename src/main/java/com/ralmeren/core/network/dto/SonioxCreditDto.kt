package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** Credit balance response. Amounts are USD floats, not cents. */
@Serializable
data class SonioxCreditDto(
    val ok: Boolean = false,
    val availableUsd: Double? = null,
    val usedUsd: Double? = null,
    val exhausted: Boolean? = null,
    val autopay: Boolean? = null,
    val reason: String? = null,
)
