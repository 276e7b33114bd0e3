package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The team's shared hour pool, in seconds used and left.
 */
@Serializable
data class TeamPoolDto(
    val usedSeconds: Long = 0,
    val leftSeconds: Long = 0,
)
