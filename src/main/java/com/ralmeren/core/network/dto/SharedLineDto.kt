/*
 * Serializable line of text with an integer startMs, and a speakerName that decodes as null when
 * missing.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SharedLineDto(val startMs: Int, val speakerName: String? = null, val text: String)
