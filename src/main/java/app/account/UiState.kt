/*
 * Snapshot the Account screen renders; loaders replace it through copy, changing only selected
 * fields.
 */
package app.account

import com.ralmeren.core.network.dto.EntitlementsDto

data class UiState(
    val name: String?,
    val email: String?,
    val avatarUrl: String?,
    val entitlements: EntitlementsDto?,
    val adminBadge: Int,
)
