/*
 * Serializable payload with one flag; decoding fails if the enabled key is absent, since it has no
 * default.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class VoiceSettingsDto(val enabled: Boolean)
