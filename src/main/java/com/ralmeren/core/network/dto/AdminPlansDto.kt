/*
 * Serializable wrapper for a list of plans; an absent "plans" field decodes as an empty list.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdminPlansDto(
    val plans: List<AdminPlanDto> = emptyList(),
)
