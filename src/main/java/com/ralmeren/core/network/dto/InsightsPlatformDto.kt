package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Install and user counts for one platform.
 */
@Serializable
data class InsightsPlatformDto(
    val platform: String = "",
    val installs: Long = 0,
    val activeInstalls7: Long = 0,
    val signedInInstalls: Long = 0,
    val users: Long = 0,
)
