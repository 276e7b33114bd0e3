/*
 * Snapshot the widget is drawn from. Active means recording or paused, so paused implies active.
 * minutes holds Long.MIN_VALUE when unknown.
 */
package app.widget

import app.capture.RecorderPhase
import app.capture.RecorderState
import entity.SessionEntity

data class WidgetState(val state: RecorderState, val minutes: Long, val latest: SessionEntity?, val saving: Boolean) {
    val isActive get() = state.phase == RecorderPhase.Recording || isPaused
    val isPaused get() = state.phase == RecorderPhase.Paused

    override fun toString(): String =
        "Data(state=$state, minutes=$minutes, latest=$latest, saving=$saving)"
}
