/*
 * Serializable holder for one optional thread id, which is null when the key is absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AskMetaDto(
    val threadId: String? = null,
)
