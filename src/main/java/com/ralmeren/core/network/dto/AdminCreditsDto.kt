/*
 * Serializable pair of Soniox and OpenAI credit records, each null when absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdminCreditsDto(
    val soniox: SonioxCreditDto? = null,
    val openai: OpenAiCreditDto? = null,
)
