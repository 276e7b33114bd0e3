package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * An earlier ask thread, for the thread list.
 */
@Serializable
data class AskThreadSummaryDto(
    val id: String,
    val title: String = "",
    val updatedAt: String? = null,
)
