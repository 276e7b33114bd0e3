/*
 * Serializable changelog entry; every field has a default, so decoding tolerates any missing
 * field.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChangelogEntryDto(
    val versionCode: Int = 0,
    val versionName: String = "",
    val notes: List<String> = emptyList(),
    val publishedAt: String? = null,
)
