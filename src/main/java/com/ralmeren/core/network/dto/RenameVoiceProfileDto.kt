/*
 * Serializable body holding one displayName string and no other fields.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RenameVoiceProfileDto(val displayName: String)
