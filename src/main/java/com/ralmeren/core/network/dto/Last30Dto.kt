/*
 * Serializable pair of integer counts, minutes and asks; either one absent from the input decodes
 * as 0.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class Last30Dto(val minutes: Int = 0, val asks: Int = 0)
