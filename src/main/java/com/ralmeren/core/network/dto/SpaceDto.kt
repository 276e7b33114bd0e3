/*
 * Serializable record for one space; when decoded JSON omits a key other than id or name, that
 * field takes the default shown.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SpaceDto(
    val id: String,
    val name: String,
    val color: String = "plum",
    val isPersonal: Boolean = false,
    val readOnly: Boolean = false,
    val meetings: Int = 0,
    val kind: String = "PRIVATE",
    val memberCount: Int = 1,
)
