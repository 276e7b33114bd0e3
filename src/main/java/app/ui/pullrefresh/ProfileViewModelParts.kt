package app.ui.pullrefresh

import app.capture.RecorderState
import app.chat.DoppioApiService
import app.data.sessions.SessionItem
import com.ralmeren.core.network.dto.MeDto
import entity.SessionEntity
import kotlin.coroutines.cancellation.CancellationException

// What ProfileViewModel and the library list read under their own names.

/** A library row: the cached session. */
typealias BookInfo = app.books.BookInfo

/** The recorder's state, as the profile reads it. */
typealias RecordingState = RecorderState

/**
 * A recording of the capture under way as a library row: [sourceName] is the session id, and
 * [sessionTitle] stands in when [title] is blank.
 */
fun BookInfo(title: String, sourceName: String, status: String, sessionTitle: String): BookInfo = SessionEntity(
    id = sourceName,
    title = title.ifBlank { sessionTitle },
    source = "recording",
    status = status,
    language = null,
    durationSec = null,
    createdAt = "",
    spaceId = null,
)

/** True once the first refresh has come back. */
val UiState.isLoaded: Boolean get() = loaded

/** True while the next page is loading. */
val UiState.isLoadingMore: Boolean get() = loadingMore

/** The cached rows as the library's day groups and cards read them. */
val UiState.sessions: List<SessionItem> get() = all.map(::SessionItem)

/** The signed-in user's profile. */
suspend fun DoppioApiService.getProfile(): MeDto = getMe()

/** First word of the profile's name, or null without one. */
val MeDto.firstName: String? get() = name?.trim()?.split("\\s+".toRegex())?.firstOrNull()

/** A failure other than cancellation is dropped; cancellation is thrown again so the coroutine stops. */
fun Throwable.rethrowIfCancellation() {
    if (this is CancellationException) throw this
}
