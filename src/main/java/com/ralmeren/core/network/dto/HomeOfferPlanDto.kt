/*
 * Serializable plan record; every field has a default, so absent keys decode as blank, zero or a
 * 30-day period.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class HomeOfferPlanDto(
    val slug: String = "",
    val name: String = "",
    val priceBdt: Int = 0,
    val periodDays: Int = 30,
    val monthlyMinutes: Long = 0,
    val askPerMonth: Long = 0,
)
