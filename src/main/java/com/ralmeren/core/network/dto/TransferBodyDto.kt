/*
 * Serializable body that carries a single user ID string.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TransferBodyDto(
    val userId: String,
)
