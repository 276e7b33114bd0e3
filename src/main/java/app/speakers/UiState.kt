package app.speakers

import com.ralmeren.core.network.dto.SpeakerDto
import com.ralmeren.core.network.dto.SpeakersDto

/**
 * one immutable snapshot of the speakers screen; every change goes through copy, so untouched
 * fields keep their values
 */
data class UiState(
    val data: SpeakersDto?,
    val open: Boolean,
    val current: SpeakerDto?,
    val walking: Boolean,
    val position: Int,
    val total: Int,
    val consentName: String?,
    val renameTo: String?,
    val busy: Boolean,
    val saved: SavedState?,
    val failed: String?,
    val changes: Int,
) {
    /** Which speaker of the walk the sheet shows, counted from 1 (the sheet's "n of m"). */
    val queueIndex: Int get() = position

    /** How many speakers the walk goes through. */
    val queueTotal: Int get() = total
}

/** The speakers screen's state, under the name the speaker sheet's body uses. */
typealias SpeakersUiState = UiState
