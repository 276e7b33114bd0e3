package app.ask

import kotlinx.serialization.Serializable

/**
 * An earlier ask thread, as the threads drawer lists it.
 */
@Serializable
data class AskThreadItem(
    val id: String,
    val title: String = "",
    val updatedAt: String? = null,
    /** When the thread was pinned; a pinned thread shows a star in the drawer. */
    val pinnedAt: String? = null,
)
