package app.admin.ui

import app.chat.ApiResult
import app.chat.DoppioApiService
import app.chat.safeApiCall
import com.ralmeren.core.network.dto.SavedSharesDto
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The account's saved share links, as the session screen's links section loads them. */
internal suspend fun DoppioApiService.getMyMeetingLinks(): ApiResult<SavedSharesDto> = safeApiCall(Json) { getSavedShares() }

/** A meeting's summary as its updates are read: whether some are still unread. */
@Serializable
data class MeetingSummaryDto(val hasUnreadUpdates: Boolean = false)

/** The summary of meeting [id]; a failed call comes back as a failed [Result]. */
internal suspend fun DoppioApiService.getMeetingSummary(id: String): Result<MeetingSummaryDto> = runCatching { meetingSummary(id) }
