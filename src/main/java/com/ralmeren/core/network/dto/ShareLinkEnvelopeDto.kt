/*
 * Wraps a single share link under a "link" key for serialization.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ShareLinkEnvelopeDto(
    val link: ShareLinkDto
)
