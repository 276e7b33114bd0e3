/*
 * Serializable data holder bundling a log text with appVersion and device strings; all three are
 * required when decoding.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsDto(
    val log: String,
    val appVersion: String,
    val device: String,
)
