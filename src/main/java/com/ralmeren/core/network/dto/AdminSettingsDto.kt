/*
 * Serializable map of setting keys to raw JSON values, which may be null; it defaults to empty
 * when absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.Serializable

@Serializable
data class AdminSettingsDto(
    val settings: Map<String, JsonElement?> = emptyMap(),
)
