/*
 * Serializable wrapper for one teamId string, which must be present and non-null when decoded.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class JoinedTeamDto(val teamId: String)
