/*
 * Serializable wrapper holding a list of spaces and an active space id; any missing key decodes to
 * its default.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SpacesDto(
    val spaces: List<SpaceDto> = emptyList(),
    val activeSpaceId: String = "",
    val limit: Int = 1,
    val teamsOpen: Boolean = false,
    val teamPromo: Boolean = false,
)
