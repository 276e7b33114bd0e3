/*
 * Serializable holder for one audio url; url has no default, so decoding requires it.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AudioUrlDto(val url: String)
