/*
 * Serializable body with one required kind string, which has no default and so must be present
 * when decoding.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PingBodyDto(
    val kind: String,
)
