/*
 * Serializable people and speakers lists plus a feature string and two flags; absent fields take
 * defaults.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SpeakersDto(
    val feature: String = "none",
    val hasSelf: Boolean = false,
    val noticeAcknowledged: Boolean = false,
    val people: List<PersonDto> = emptyList(),
    val speakers: List<SpeakerDto> = emptyList(),
)
