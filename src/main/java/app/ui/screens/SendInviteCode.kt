package app.ui.screens

import app.chat.ApiResult
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.InviteBodyDto
import kotlinx.serialization.json.Json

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

/** Runs one of the team's API calls through [SafeApiCall], so its failures come back as a result. */
internal suspend fun <T> sendInviteCode(json: Json, text: suspend () -> T): ApiResult<T> = SafeApiCall.call(json, text)
