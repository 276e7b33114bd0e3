/*
 * Serializable record of three integer fields with no defaults, so decoding requires all three to
 * be present.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SummarySourceDto(
    val line: Int,
    val segmentIdx: Int,
    val startMs: Int,
)
