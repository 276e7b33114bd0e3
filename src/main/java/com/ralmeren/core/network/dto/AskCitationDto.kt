/*
 * Holds a citation record decoded through kotlinx.serialization.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key may be absent.
 */
@Serializable
data class AskCitationDto(
    val segmentIdx: Int? = null,
    val startMs: Int? = null,
    val sessionId: String? = null,
    val sessionTitle: String? = null,
    val kind: String? = null,
)
