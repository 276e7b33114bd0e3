/*
 * Stand-in (not the real service): the backend's sessions and spaces. Each account has a library
 * kept in memory: its spaces (a new account starts with its personal space, which is active) and
 * its sessions (none at first; they come in through the recording and import endpoints). Serves
 * the session list (newest first, by pages, filtered by space and title), a session's detail, the
 * space list and the choice of the active space.
 */
package stubs

import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** A space of one account. */
class StoredSpace(val id: String, var name: String, val isPersonal: Boolean, var color: String = "plum")

/** A session as the backend keeps it; the detail parts are kept as the JSON the app reads. */
class StoredSession(
    val id: String,
    var title: String,
    val source: String,
    var status: String,
    var spaceId: String,
    var durationSec: Int?,
    val createdAt: Instant,
) {
    var summary: JsonObject? = null
    val transcript = mutableListOf<JsonObject>()
    val notes = mutableListOf<JsonObject>()
    val actionItems = mutableListOf<JsonObject>()
}

/** One account's spaces and sessions. */
class Library {
    val spaces = mutableListOf(StoredSpace(UUID.randomUUID().toString(), "Personal", isPersonal = true))
    var activeSpaceId: String = spaces.first().id
    val sessions = mutableListOf<StoredSession>()

    /** Adds a session to [spaceId] (the active space when null) and returns it. */
    @Synchronized
    fun add(title: String, source: String, status: String, durationSec: Int?, spaceId: String? = null, createdAt: Instant = Instant.now()): StoredSession =
        StoredSession(UUID.randomUUID().toString(), title, source, status, spaceId ?: activeSpaceId, durationSec, createdAt)
            .also { sessions += it }

    /** The sessions newest first. */
    @Synchronized
    fun newestFirst(): List<StoredSession> = sessions.sortedWith(compareByDescending<StoredSession> { it.createdAt }.thenBy { it.id })
}

/** The libraries of every account, by account id. */
object Libraries {
    private val byAccount = ConcurrentHashMap<String, Library>()

    fun of(account: Account): Library = byAccount.getOrPut(account.id) { Library() }
}

/** The page size when the app asks for none. */
private const val DEFAULT_PAGE = 20

internal fun BackendStandIn.sessionRoutes() {
    route("GET", "api/sessions") { call ->
        val library = Libraries.of(caller(call).account)
        // "all" (or no spaceId) lists every space; a query keeps the titles that contain it.
        val spaceId = call.query["spaceId"]?.takeIf { it.isNotBlank() && it != "all" }
        val query = call.query["query"]?.trim()?.takeIf { it.isNotEmpty() }
        val matching = library.newestFirst()
            .filter { spaceId == null || it.spaceId == spaceId }
            .filter { query == null || it.title.contains(query, ignoreCase = true) }
        // The cursor is the id of the last session of the previous page.
        val start = call.query["cursor"]?.let { cursor -> matching.indexOfFirst { it.id == cursor } + 1 } ?: 0
        val take = call.query["take"]?.toIntOrNull()?.coerceIn(1, 100) ?: DEFAULT_PAGE
        val page = matching.drop(start).take(take)
        val more = start + page.size < matching.size
        Reply.json(buildJsonObject {
            put("sessions", JsonArray(page.map { sessionJson(it, detail = false) }))
            put("nextCursor", if (more) page.last().id else null)
        })
    }
    route("GET", "api/sessions/{id}") { call ->
        val session = Libraries.of(caller(call).account).sessions.firstOrNull { it.id == call.params["id"] }
            ?: throw Refused(404, "Session not found")
        Reply.json(buildJsonObject { put("session", sessionJson(session, detail = true)) })
    }
    route("GET", "api/spaces") { call ->
        val library = Libraries.of(caller(call).account)
        Reply.json(buildJsonObject {
            putJsonArray("spaces") {
                library.spaces.forEach { space ->
                    add(buildJsonObject {
                        put("id", space.id)
                        put("name", space.name)
                        put("isPersonal", space.isPersonal)
                        put("color", space.color)
                        put("meetings", library.sessions.count { it.spaceId == space.id })
                    })
                }
            }
            put("activeSpaceId", library.activeSpaceId)
            put("limit", SpaceLimits.of(caller(call).account))
        })
    }
    route("PATCH", "api/me/active-space") { call ->
        val library = Libraries.of(caller(call).account)
        val spaceId = call.json().string("spaceId")
        if (library.spaces.none { it.id == spaceId }) throw Refused(404, "Space not found")
        library.activeSpaceId = spaceId!!
        Reply.ok()
    }
}

/** A session as the app's SessionDto reads it; the list leaves the detail parts out. */
private fun sessionJson(s: StoredSession, detail: Boolean): JsonObject = buildJsonObject {
    put("id", s.id)
    put("title", s.title)
    put("source", s.source)
    put("status", s.status)
    put("durationSec", s.durationSec)
    put("createdAt", s.createdAt.toString())
    put("spaceId", s.spaceId)
    if (detail) {
        s.summary?.let { put("summary", it) }
        put("transcript", JsonArray(s.transcript.toList()))
        put("notes", JsonArray(s.notes.toList()))
        put("actionItems", JsonArray(s.actionItems.toList()))
    }
}
