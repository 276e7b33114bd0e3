/*
 * Carries a summary where only overview is required; absent fields decode as null, and language as
 * "en".
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SummaryDto(
    val overview: String,
    val detail: String? = null,
    val decisions: String? = null,
    val nextSteps: String? = null,
    val sessionType: String? = null,
    val sources: List<SummarySourceDto>? = null,
    val language: String = "en",
)
