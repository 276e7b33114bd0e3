/*
 * Holds the library's row for one session. It is built either field by field or from a cached
 * SessionEntity through the secondary constructor.
 */
package app.data.sessions

import app.notes.BlockElement
import entity.SessionEntity

/**
 * A session as the library lists it: the cached row's id, title, status and space, with
 * [updatedAt] (the creation time until the server reports a change) for the grouping by day.
 */
data class SessionItem(
    val id: String,
    val title: String,
    val status: String,
    val spaceId: String?,
    val updatedAt: String,
    val durationSec: Int?,
    val messageCount: Int? = null,
    /** The cached row the item was read from, which the library's card draws. */
    val entity: SessionEntity? = null,
) : BlockElement {
    /**
     * Passes null for messageCount. updatedAt falls back to createdAt when the row has no update
     * time.
     */
    constructor(entity: SessionEntity) : this(
        entity.id, entity.title, entity.status, entity.spaceId, entity.updatedAt ?: entity.createdAt, entity.durationSec, null, entity,
    )

    /** The list key of the row: the session's id. */
    val key: String get() = id
}
