package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** A line of text that starts at [startMs]. */
@Serializable
data class SpeakerLineDto(
    val startMs: Int = 0,
    val text: String,
)
