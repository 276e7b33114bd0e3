/*
 * Serializable start request: source is required; title, privateMode and spaceId default to null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StartLiveRequestDto(
    val source: String,
    val title: String? = null,
    val privateMode: Boolean? = null,
    val spaceId: String? = null,
)
