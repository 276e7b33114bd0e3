/*
 * Code and message of an API error; either stays null when the JSON omits it.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorBody(
    val code: String? = null,
    val message: String? = null,
)
