package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * A feedback message from the form; rating and userId may be null.
 */
@Serializable
data class NewFeedbackDto(
    val type: String,
    val rating: Int? = null,
    val message: String,
    val appVersion: String,
    val userId: String? = null,
)
