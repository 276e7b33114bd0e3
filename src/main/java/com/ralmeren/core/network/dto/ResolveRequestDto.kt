/*
 * Serializable request pairing a model id and chunk index with the resolve labels it sends.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ResolveRequestDto(
    val modelId: String,
    val chunkIndex: Int,
    val labels: List<ResolveLabelDto>,
)
