package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * An install's periodic ping.
 */
@Serializable
data class TelemetryPingDto(
    val installId: String,
    val platform: String = "android",
    val appVersion: String? = null,
)
