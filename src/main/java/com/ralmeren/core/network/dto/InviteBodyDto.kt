/*
 * Serializable payload with one email string, read and written by kotlinx.serialization.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class InviteBodyDto(val email: String)
