package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Whether yearly billing is offered, and its discount in percent.
 */
@Serializable
data class YearlyDto(
    val available: Boolean = false,
    val discountPct: Int = 0,
)
