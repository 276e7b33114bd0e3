/*
 * Serializable body with an optional title and an optional tag list, each defaulting to null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSessionDto(
    val title: String? = null,
    val tags: List<String>? = null,
)
