/*
 * Serializable timed line: startMs and endMs are required, while speaker is optional and nullable.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChunkLineDto(
    val startMs: Int,
    val endMs: Int,
    val speaker: String? = null,
)
