package app.assistant

/** The share links section: still [loading], sharing [enabled] once the links load, the link just [created]. */
data class MeetingLinksState(
    val loading: Boolean = true,
    val enabled: Boolean = false,
    val created: String? = null,
)
