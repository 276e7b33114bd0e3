package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** Обёртка ошибок: `{ "error": { "code", "message" } }`. */
@Serializable
data class ApiErrorDto(
    val error: ApiErrorBody? = null,
)
