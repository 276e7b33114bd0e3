/*
 * Serializable task record: only text is required, while owner, dueHint and done fall back to
 * defaults when absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SharedTaskDto(
    val text: String,
    val owner: String? = null,
    val dueHint: String? = null,
    val done: Boolean = false,
)
