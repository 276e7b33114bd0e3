/*
 * Serializable body with an optional done flag and optional text, both defaulting to null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateActionItemDto(
    val done: Boolean? = null,
    val text: String? = null,
)
