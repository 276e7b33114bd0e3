/*
 * Serializes a team's new name as one "name" JSON field.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Name has no default, so decoding fails without it.
 */
@Serializable
data class TeamRenameDto(
    val name: String,
)
