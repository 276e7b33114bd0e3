/*
 * Serializable clip span as start and end offsets in milliseconds.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SpeakerClipDto(val startMs: Int, val endMs: Int)
