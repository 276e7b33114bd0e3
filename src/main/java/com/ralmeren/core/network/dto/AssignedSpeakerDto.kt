/*
 * Speaker assignment record for kotlinx serialization; keys missing from the input decode to null
 * or false defaults.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AssignedSpeakerDto(
    val clusterId: String? = null,
    val profileId: String? = null,
    val name: String? = null,
    val created: Boolean = false,
    val merged: Boolean = false,
)
