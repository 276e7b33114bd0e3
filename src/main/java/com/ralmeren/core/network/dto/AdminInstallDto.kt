package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** Un dispositivo/instalación registrado (detalle admin). */
@Serializable
data class AdminInstallDto(
    val platform: String = "",
    val appVersion: String? = null,
    val os: String? = null,
    val device: String? = null,
    val firstSeenAt: String = "",
    val lastSeenAt: String = "",
)
