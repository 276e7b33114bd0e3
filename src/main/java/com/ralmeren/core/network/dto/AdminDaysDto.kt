/*
 * Wraps one day count; since it has no default, decoding requires the days field.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdminDaysDto(val days: Int)
