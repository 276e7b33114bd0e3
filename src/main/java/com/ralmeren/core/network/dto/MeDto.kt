package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The signed-in user's profile. Every field has a default, so a sparse response still decodes;
 * a missing plan reads as "FREE".
 */
@Serializable
data class MeDto(
    val email: String? = null,
    val name: String? = null,
    val locale: String = "en",
    val privateMode: Boolean = false,
    val plan: String = "FREE",
)
