package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Una riga del feed attività: nome dell'azione + chi l'ha fatta.
 */
@Serializable
data class InsightsFeedDto(
    val at: String = "",
    val kind: String = "",
    val platform: String? = null,
    val userId: String = "",
    val email: String? = null,
    val name: String? = null,
)
