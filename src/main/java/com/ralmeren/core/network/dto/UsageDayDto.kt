package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One day of the user's usage: minutes recorded and asks made.
 */
@Serializable
data class UsageDayDto(
    val date: String = "",
    val minutes: Int = 0,
    val asks: Int = 0,
)
