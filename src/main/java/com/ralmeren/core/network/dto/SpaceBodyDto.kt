/*
 * Serializable body with an optional name and color, each null when omitted from the input.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SpaceBodyDto(
    val name: String? = null,
    val color: String? = null,
)
