/*
 * Stand-in (not the real service): the backend's in-app notifications. Each account has an inbox
 * kept in memory, empty at first; the backend's other parts (or a test) put notifications in it.
 * Serves the inbox, newest first with the count of unread ones, and marks one or all of them read.
 * Also keeps the push device tokens each account registers, and drops one when it is unregistered.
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

    fun of(account: Account): MutableList<StoredNotification> = of(account.id)

    fun of(accountId: String): MutableList<StoredNotification> = byAccount.getOrPut(accountId) { CopyOnWriteArrayList() }
}

/** A registered push device token: whose it is, its platform and when it was last registered. */
class DeviceToken(val accountId: String, val platform: String, val registeredAt: Instant = Instant.now())

/** The push device tokens, by token; registering a token again moves it to the caller. */
object DeviceTokens {
    val byToken = ConcurrentHashMap<String, DeviceToken>()
}

/** Puts a notification in the inbox of the account [userId] (for the backend's other parts). */
fun BackendStandIn.notify(userId: String, kind: String, title: String, body: String, link: String? = null) {
    Inboxes.of(userId) += StoredNotification(kind, title, body, link)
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
    route("POST", "api/devices") { call ->
        val account = caller(call).account
        val token = call.json().string("token")?.takeIf { it.isNotBlank() } ?: throw Refused(400, "token is required")
        DeviceTokens.byToken[token] = DeviceToken(account.id, call.json().string("platform") ?: "android")
        Reply.ok()
    }
    // Only the caller's own token is dropped.
    route("DELETE", "api/devices") { call ->
        val account = caller(call).account
        val token = call.json().string("token") ?: throw Refused(400, "token is required")
        DeviceTokens.byToken.computeIfPresent(token) { _, held -> held.takeIf { it.accountId != account.id } }
        Reply.ok()
    }
}
