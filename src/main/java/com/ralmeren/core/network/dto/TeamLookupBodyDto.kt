/*
 * Serializable team lookup body that carries a single email field.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeamLookupBodyDto(val email: String)
