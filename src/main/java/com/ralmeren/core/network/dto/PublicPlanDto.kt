/*
 * One plan entry of the public config, decoded with kotlinx.serialization.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Slug and name must be present; a missing price decodes as 0 and missing badges as null.
 */
@Serializable
data class PublicPlanDto(
    val slug: String,
    val name: String,
    val priceBdt: Int = 0,
    val badgeEn: String? = null,
    val badgeBn: String? = null,
)
