/*
 * Describes one team, with nested pool, pending, member and recent entries, for
 * kotlinx.serialization.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Only id and name are required; any field absent from the input takes the default shown here when
 * decoding.
 */
@Serializable
data class TeamDto(
    val id: String,
    val name: String,
    val role: String = "member",
    val status: String = "active",
    val renewsAt: String? = null,
    val transferAskedOfMe: Boolean = false,
    val pool: TeamPoolDto? = null,
    val myShareSeconds: Long = 0,
    val pending: List<TeamPendingDto> = emptyList(),
    val members: List<TeamMemberDto> = emptyList(),
    val recent: List<TeamRecentDto> = emptyList(),
)
