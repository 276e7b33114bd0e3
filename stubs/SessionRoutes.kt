/*
 * Stand-in (not the real service): the backend's sessions and spaces. Each account has a library
 * kept in memory: its spaces (a new account starts with its personal space, which is active) and
 * its sessions (none at first; they come in through the recording and import endpoints). Serves
 * the session list (newest first, by pages, filtered by space and title), a session's detail, the
 * space list (the account's spaces, then a space for each of its teams) and the choice of the
 * active space (one of those); on a session: deleting it, writing its summary
 * anew from its transcript, adding and deleting notes, and marking action items done.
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
import kotlinx.serialization.json.putJsonObject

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

    /** The session [id] of this account, or a 404. */
    @Synchronized
    fun session(id: String?): StoredSession = sessions.firstOrNull { it.id == id } ?: throw Refused(404, "Session not found")

    /** Removes session [id]; false when the account has none such. */
    @Synchronized
    fun remove(id: String?): Boolean = sessions.removeIf { it.id == id }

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
    route("DELETE", "api/sessions/{id}") { call ->
        answering {
            val library = Libraries.of(caller(call).account)
            if (!library.remove(call.params["id"])) throw Refused(404, "Session not found")
            Reply.ok()
        }
    }
    route("POST", "api/sessions/{id}/regenerate-summary") { call ->
        answering {
            val session = Libraries.of(caller(call).account).session(call.params["id"])
            val summary = summaryOf(session) ?: throw Refused(409, "There is no transcript to summarise yet")
            session.summary = summary
            Reply.json(buildJsonObject { put("summary", summary) })
        }
    }
    route("POST", "api/sessions/{id}/notes") { call ->
        answering {
            val session = Libraries.of(caller(call).account).session(call.params["id"])
            val body = call.json()
            val text = body.string("text")?.trim().orEmpty()
            if (text.isEmpty() || text.length > 2000) throw Refused(400, "A note needs 1 to 2000 characters")
            val note = buildJsonObject {
                put("id", UUID.randomUUID().toString())
                put("anchorMs", body.string("anchorMs")?.toIntOrNull())
                put("text", text)
                put("createdAt", Instant.now().toString())
            }
            synchronized(session) { session.notes += note }
            Reply.json(buildJsonObject { put("note", note) })
        }
    }
    route("DELETE", "api/notes/{id}") { call ->
        answering {
            val id = call.params["id"]
            val removed = Libraries.of(caller(call).account).sessions.toList().any { s -> synchronized(s) { s.notes.removeIf { it.string("id") == id } } }
            if (!removed) throw Refused(404, "Note not found")
            Reply.ok()
        }
    }
    route("PATCH", "api/action-items/{id}") { call ->
        answering {
            val id = call.params["id"]
            val body = call.json()
            val session = Libraries.of(caller(call).account).sessions.toList().firstOrNull { s -> s.actionItems.any { it.string("id") == id } }
                ?: throw Refused(404, "Action item not found")
            synchronized(session) {
                val i = session.actionItems.indexOfFirst { it.string("id") == id }
                // Only the fields sent change.
                session.actionItems[i] = JsonObject(session.actionItems[i] + body.filterKeys { it == "done" || it == "text" })
            }
            Reply.ok()
        }
    }
    route("GET", "api/spaces") { call ->
        val profile = caller(call)
        val library = Libraries.of(profile.account)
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
                // Then a space for each team the caller is a member of, under the team's id.
                teamsOf(profile.account).forEach { team ->
                    add(buildJsonObject {
                        put("id", team.id)
                        put("name", team.name)
                        put("kind", "TEAM")
                        put("memberCount", team.members.size)
                        put("meetings", library.sessions.count { it.spaceId == team.id })
                    })
                }
            }
            put("activeSpaceId", library.activeSpaceId)
            put("limit", spaceLimit(profile))
            // The public config has the team plan enabled.
            put("teamsOpen", true)
        })
    }
    route("PATCH", "api/me/active-space") { call ->
        val account = caller(call).account
        val library = Libraries.of(account)
        val spaceId = call.json().string("spaceId")
        // One of the caller's own spaces, or the space of a team the caller is a member of.
        if (library.spaces.none { it.id == spaceId } && teamsOf(account).none { it.id == spaceId }) throw Refused(404, "Space not found")
        library.activeSpaceId = spaceId!!
        Reply.ok()
    }
}

/** The teams [account] is a member of. */
private fun teamsOf(account: Account): List<StoredTeam> = Teams.byId.values.filter { it.member(account) != null }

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

/**
 * A summary written from the session's transcript: its first three lines as the overview, the lines
 * that tell of a decision, and the open action items as the next steps; null without a transcript.
 */
private fun summaryOf(s: StoredSession): JsonObject? = synchronized(s) {
    val lines = s.transcript.mapNotNull { it.string("text") }
    if (lines.isEmpty()) return null
    val decisions = lines.filter { line -> listOf("decide", "agreed", "we will").any { line.contains(it, ignoreCase = true) } }
    val open = s.actionItems.filter { it.bool("done") != true }.mapNotNull { it.string("text") }
    buildJsonObject {
        put("overview", lines.take(3).joinToString(" "))
        put("decisions", decisions.joinToString("\n").ifEmpty { null })
        put("nextSteps", open.joinToString("\n").ifEmpty { null })
        put("language", "en")
    }
}

/** Runs a route's [block], answering a [Refused] as the app reads errors: `{ "error": { "code", "message" } }`. */
private inline fun answering(block: () -> Reply): Reply =
    try {
        block()
    } catch (e: Refused) {
        Reply.json(buildJsonObject { putJsonObject("error") { put("code", e.status.toString()); put("message", e.message) } }, e.status)
    }
