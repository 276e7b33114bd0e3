package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * All accounts, and how many signed in or were active over 1, 7 and 30 days.
 */
@Serializable
data class InsightsPeopleDto(
    val total: Long = 0,
    val loggedIn: WindowCountsDto = WindowCountsDto(),
    val active: WindowCountsDto = WindowCountsDto(),
)
