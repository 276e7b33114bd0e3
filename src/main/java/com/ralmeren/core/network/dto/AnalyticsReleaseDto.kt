package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** One release entry in the analytics data. */
@Serializable
data class AnalyticsReleaseDto(
    val platform: String = "",
    val versionName: String = "",
    val versionCode: Int = 0,
    val downloads: Long = 0,
    val sizeBytes: Long = 0,
    val createdAt: String = ""
)
