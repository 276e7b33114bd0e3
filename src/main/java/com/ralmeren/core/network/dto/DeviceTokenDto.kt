/*
 * Serializable device-token payload; platform defaults to "android" if not given.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenDto(
    val token: String,
    val platform: String = "android",
)
