/*
 * Serializable action item where only id and text are required. Owner, due hint and done default
 * when they are absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ActionItemDto(
    val id: String,
    val text: String,
    val owner: String? = null,
    val dueHint: String? = null,
    val done: Boolean = false,
)
