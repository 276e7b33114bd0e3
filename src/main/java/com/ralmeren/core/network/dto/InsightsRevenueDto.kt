package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Revenue of the last 30 days and the number of approved payments behind it.
 */
@Serializable
data class InsightsRevenueDto(
    val bdt: Long = 0,
    val payments: Long = 0,
)
