package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The number of users on one plan tier (admin dashboard).
 */
@Serializable
data class AdminTierDto(
    val name: String = "",
    val users: Int = 0,
)
