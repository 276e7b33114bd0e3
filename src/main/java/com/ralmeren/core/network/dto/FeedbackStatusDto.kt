/*
 * Serializable holder for one status string, which has no default and must be present to decode.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackStatusDto(val status: String)
