/*
 * One search hit; only sessionId is required, so absent fields take their defaults.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SearchHitDto(
    val sessionId: String,
    val sessionTitle: String = "",
    val kind: String = "segment",
    val startMs: Int? = null,
    val snippet: String = "",
)
