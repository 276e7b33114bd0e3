/*
 * Serializable sample holding an embedding vector, its speech seconds, and a start-to-end
 * millisecond span.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ResolveSampleDto(
    val embedding: List<Float>,
    val speechSeconds: Float,
    val startMs: Int,
    val endMs: Int,
)
