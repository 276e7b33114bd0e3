/*
 * Immutable screen state for team details, invites, lookup and payment. Only inviteError and
 * pendingRemoval have defaults, so every other field must be set on construction.
 */
package app.ui.screens

import com.ralmeren.core.network.dto.TeamDto
import com.ralmeren.core.network.dto.TeamLookupDto

data class Ui(
    val team: TeamDto?,
    val gone: Boolean,
    val error: String?,
    val message: String?,
    val inviteLink: String?,
    val inviteBusy: Boolean,
    val lookup: TeamLookupDto?,
    val left: Boolean,
    val bkashNumber: String?,
    val hourPrice: Int,
    val planPrice: Int,
    val paySent: Boolean,
    val inviteError: String? = null,
    val pendingRemoval: String? = null,
)
