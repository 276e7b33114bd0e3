/*
 * Search reply with the query and its hits; both default when absent.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SearchResponseDto(val query: String = "", val hits: List<SearchHitDto> = emptyList())
