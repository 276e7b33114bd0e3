/*
 * Stand-in for the backend's search (GET api/search): looks the words of `q` up in the titles,
 * transcripts and notes of the caller's sessions (the Library of SessionRoutes.kt), optionally
 * within one space and between the `from` and `to` instants of a session's creation.
 */
package stubs

import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal fun BackendStandIn.searchRoutes() {
    route("GET", "api/search") { call ->
        val query = call.query["q"]?.trim().orEmpty()
        if (query.isEmpty()) throw Refused(400, "Query is required")
        val spaceId = call.query["spaceId"]?.takeIf { it.isNotBlank() && it != "all" }
        val from = call.query["from"]?.let(Instant::parse)
        val to = call.query["to"]?.let(Instant::parse)
        val hits = Libraries.of(caller(call).account).newestFirst()
            .filter { spaceId == null || it.spaceId == spaceId }
            .filter { (from == null || !it.createdAt.isBefore(from)) && (to == null || !it.createdAt.isAfter(to)) }
            .flatMap { session ->
                val hits = mutableListOf<JsonObject>()
                if (session.title.contains(query, ignoreCase = true)) hits += hit(session, "title", null, session.title)
                session.transcript.filter { it.string("text").orEmpty().contains(query, ignoreCase = true) }
                    .forEach { hits += hit(session, "segment", it["startMs"]?.jsonPrimitive?.intOrNull, it.string("text")!!) }
                session.notes.filter { it.string("text").orEmpty().contains(query, ignoreCase = true) }
                    .forEach { hits += hit(session, "note", it["anchorMs"]?.jsonPrimitive?.intOrNull, it.string("text")!!) }
                hits
            }
        Reply.json(buildJsonObject {
            put("query", query)
            put("hits", JsonArray(hits))
        })
    }
}

private fun hit(session: StoredSession, kind: String, startMs: Int?, snippet: String): JsonObject = buildJsonObject {
    put("sessionId", session.id)
    put("sessionTitle", session.title)
    put("kind", kind)
    put("startMs", startMs)
    put("snippet", snippet)
}
