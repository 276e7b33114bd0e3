/*
 * Serializable trio of counts named d1, d7 and d30; any missing key decodes as zero.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class WindowCountsDto(
    val d1: Long = 0,
    val d7: Long = 0,
    val d30: Long = 0,
)
