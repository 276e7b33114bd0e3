/*
 * Holds an app update record, with its changelog entries, decoded through kotlinx.serialization.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as zero, empty or null.
 */
@Serializable
data class AppUpdateDto(
    val versionCode: Int = 0,
    val versionName: String = "",
    val notes: String? = null,
    val sizeBytes: Long? = null,
    val sha256: String = "",
    val publishedAt: String? = null,
    val url: String = "",
    val changelog: List<ChangelogEntryDto> = emptyList(),
    val minVersionCode: Int = 0,
)
