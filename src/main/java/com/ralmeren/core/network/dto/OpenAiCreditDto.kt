package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** Стан OpenAI credits-tracker'а. */
@Serializable
data class OpenAiCreditDto(
    val enteredUsd: Double? = null,
    val enteredAt: String? = null,
    val spendUsd: Double? = null,
    val spendSource: String? = null,
    val remainingUsd: Double? = null,
    val monthSpendUsd: Double? = null,
)
