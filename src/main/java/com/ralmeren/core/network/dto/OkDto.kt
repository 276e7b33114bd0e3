package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/** Генеричний `{ok: true}` відповідь. */
@Serializable
data class OkDto(val ok: Boolean = true)
