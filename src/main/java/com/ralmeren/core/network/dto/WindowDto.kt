/*
 * Serializable start and end kept as plain strings, with no parsing or ordering check; missing
 * keys take their defaults.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class WindowDto(
    val start: String = "",
    val end: String = "",
)
