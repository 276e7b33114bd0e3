/*
 * Serializable wrapper for chunk lines; an absent lines field decodes as an empty list.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChunkResponseDto(
    val lines: List<ChunkLineDto> = emptyList(),
)
