/*
 * Stand-in (not the real service): the backend's in-app notifications. Each account has an inbox
 * kept in memory, empty at first; the backend's other parts (or a test) put notifications in it.
 * Serves the inbox, newest first with the count of unread ones, and marks one or all of them read.
 */
package stubs

import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** A notification of one account. */
class StoredNotification(
    val kind: String,
    val title: String,
    val body: String,
    val link: String? = null,
    val createdAt: Instant = Instant.now(),
) {
    val id: String = UUID.randomUUID().toString()
    @Volatile var readAt: Instant? = null
}

/** The inboxes of every account, by account id. */
object Inboxes {
    private val byAccount = ConcurrentHashMap<String, CopyOnWriteArrayList<StoredNotification>>()

    fun of(account: Account): MutableList<StoredNotification> = byAccount.getOrPut(account.id) { CopyOnWriteArrayList() }
}

internal fun BackendStandIn.notificationRoutes() {
    route("GET", "api/notifications") { call ->
        val inbox = Inboxes.of(caller(call).account)
        Reply.json(buildJsonObject {
            putJsonArray("notifications") {
                inbox.sortedByDescending { it.createdAt }.forEach { n ->
                    add(buildJsonObject {
                        put("id", n.id)
                        put("kind", n.kind)
                        put("title", n.title)
                        put("body", n.body)
                        put("link", n.link)
                        put("readAt", n.readAt?.toString())
                        put("createdAt", n.createdAt.toString())
                    })
                }
            }
            put("unread", inbox.count { it.readAt == null })
        })
    }
    // "all" marks every unread notification read; one already read keeps its time.
    route("PATCH", "api/notifications/{id}") { call ->
        val inbox = Inboxes.of(caller(call).account)
        val id = call.params.getValue("id")
        val marked = inbox.filter { (id == "all" || it.id == id) && it.readAt == null }
        if (id != "all" && inbox.none { it.id == id }) throw Refused(404, "Notification not found")
        marked.forEach { it.readAt = Instant.now() }
        Reply.ok()
    }
}
