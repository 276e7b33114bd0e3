/*
 * Wraps an optional offer; a missing or null offer key decodes to null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class HomeOfferEnvelopeDto(
    val offer: HomeOfferDto? = null,
)
