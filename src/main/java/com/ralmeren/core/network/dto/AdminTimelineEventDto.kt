package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One event of the user's activity timeline (admin detail).
 */
@Serializable
data class AdminTimelineEventDto(
    val at: String = "",
    val kind: String = "",
    val platform: String? = null,
)
