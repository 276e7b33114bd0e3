/*
 * Wraps a single SummaryDto as a kotlinx-serializable response body.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegenerateSummaryResponseDto(
    val summary: SummaryDto,
)
