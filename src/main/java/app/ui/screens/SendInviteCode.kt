package app.ui.screens

import com.ralmeren.core.network.dto.InviteBodyDto

/**
 * The code is trimmed, so spaces pasted around it are not sent.
 */
internal suspend fun sendInviteCode(
    viewModel: TeamDetailViewModel,
    inviteCode: String,
) = viewModel.api.inviteTeamMember(
    viewModel.teamId,
    InviteBodyDto(
        inviteCode.trim()
    )
)
