/*
 * Serializable pair of required id and displayName strings; decoding fails if either is missing.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PersonDto(
    val id: String,
    val displayName: String,
)
