package com.ralmeren.core.network.dto

import U7.n_2
import kotlinx.serialization.Serializable

/**
 * Entries may hold null values, and a missing "settings" field gives an empty map.
 */
@Serializable
data class AdminSettingsDto(
    val settings: Map<String, n_2?> = emptyMap(),
)
