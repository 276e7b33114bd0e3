package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** One site entry in the analytics data. */
@Serializable
data class AnalyticsSiteDto(
    val name: String = "",
    val sessions: Double = 0.0,
    val minutes: Double = 0.0,
    val users: Double = 0.0,
    /** Hostnames these stats cover. */
    val hosts: List<String> = emptyList()
)
