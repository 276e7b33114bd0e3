package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A recent team session.
 */
@Serializable
data class TeamRecentDto(
    val id: String,
    val title: String = "",
)
