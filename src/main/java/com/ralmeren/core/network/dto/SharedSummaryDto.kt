package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The summary of a shared meeting; only overview is required.
 */
@Serializable
data class SharedSummaryDto(
    val overview: String,
    val detail: String? = null,
    val decisions: String? = null,
    val nextSteps: String? = null,
)
