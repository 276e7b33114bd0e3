package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * One page of the admin audit log, newest first; the last entry's id asks for the next page.
 */
@Serializable
data class AdminAuditPageDto(
    val entries: List<AdminAuditEntryDto> = emptyList(),
)
