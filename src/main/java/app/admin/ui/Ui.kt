package app.admin.ui

import com.ralmeren.core.network.dto.SharedMeetingDto

/**
 * UI state for a shared meeting; all fields start empty or false.
 */
internal data class Ui(
    val meeting: SharedMeetingDto? = null,
    val saved: Boolean = false,
    val saving: Boolean = false,
    val saveFailed: Boolean = false,
    /** Set when the shared meeting was not found (distinct from a generic error). */
    val gone: Boolean = false,
    val error: String? = null,
) {
    /** The name the first commit's screen reads [gone] by. */
    val unavailable: Boolean get() = gone
}

/** The first commit's name of the shared meeting's state. */
internal typealias SharedMeetingUiState = Ui
