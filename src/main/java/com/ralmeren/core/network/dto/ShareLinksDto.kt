/*
 * Serializable list of share links; if the links field is missing, it decodes as an empty list.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ShareLinksDto(
    val links: List<ShareLinkDto> = emptyList()
)
