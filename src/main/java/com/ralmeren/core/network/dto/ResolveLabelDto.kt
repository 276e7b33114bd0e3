/*
 * Serializable record grouping a label, a float-list centroid, a speechSeconds value, an
 * overlapsWith string list and a list of ResolveSampleDto samples.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ResolveLabelDto(
    val label: String,
    val centroid: List<Float>,
    val speechSeconds: Float,
    val overlapsWith: List<String>,
    val samples: List<ResolveSampleDto>,
)
