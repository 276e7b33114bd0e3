/*
 * Serializable payload with one required teamName string, handled by kotlinx.serialization.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class InviteInfoDto(val teamName: String)
