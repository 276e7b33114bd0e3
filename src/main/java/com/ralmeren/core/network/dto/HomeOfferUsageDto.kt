/*
 * Serializable usage record of used and cap minutes, both zero when a key is absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class HomeOfferUsageDto(
    val usedMinutes: Long = 0,
    val capMinutes: Long = 0,
)
