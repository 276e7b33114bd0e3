/*
 * Serializable record with one nullable duration in seconds, which is null when the key is absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class IngestRequestDto(
    val durationSec: Int? = null,
)
