/*
 * Holds admin dashboard totals as a kotlinx.serialization data class for network payloads.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any field missing from the payload decodes as zero or an empty
 * tier list instead of failing.
 */
@Serializable
data class AdminDashboardDto(
    val users: Int = 0,
    val tiers: List<AdminTierDto> = emptyList(),
    val pendingPayments: Int = 0,
    val expiringIn7Days: Int = 0,
    val revenueBdt: Long = 0,
    val transcribeHours: Double = 0.0,
    val asks: Int = 0,
    val estCostBdt: Long = 0,
    val costPerAudioHourBdt: Double = 0.0,
    val costPerAskBdt: Double = 0.0,
    val marginBdt: Long = 0,
)
