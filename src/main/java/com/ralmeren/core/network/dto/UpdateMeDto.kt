/*
 * Serializable body whose four fields are all nullable and default to null, so callers may set any
 * subset.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateMeDto(
    val name: String? = null,
    val locale: String? = null,
    val privateMode: Boolean? = null,
    val uiLocale: String? = null,
)
