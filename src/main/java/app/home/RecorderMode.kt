package app.home

/** The record button's idle mode: no timer, the record face. */
object IdleState

/** The record button while a recording runs or is paused: the timer shows [elapsedMillis]. */
data class HistoryViewModel(val elapsedMillis: Long, val isPaused: Boolean)
