/*
 * Stand-in for the backend's questions across sessions: `POST api/ask` answers a question from the
 * caller's sessions (the Library of SessionRoutes.kt), within one space or all of them, by quoting
 * the transcript lines that hold the question's words, with those sessions as its citations; each
 * account's threads of questions and answers are kept in memory. `GET api/ask` gives a thread (the
 * newest when none is named) and the list of threads. The chat service's questions about one
 * session, `POST api/sessions/{id}/ask`, answer from that session's transcript as server-sent
 * events ("delta" pieces of text, then "done" with the cited segments, or "error" while the session
 * has no transcript), and `GET api/sessions/{id}/ask` gives the session's questions and answers.
 */
package stubs

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** One thread of questions and answers, as the app's AskMemoryMessageDto reads its messages. */
class AskThread(val id: String, val title: String) {
    val messages = mutableListOf<JsonObject>()
}

/** The threads of every account, by account id, oldest first. */
object AskThreads {
    private val byAccount = ConcurrentHashMap<String, MutableList<AskThread>>()

    fun of(account: Account): MutableList<AskThread> = byAccount.getOrPut(account.id) { mutableListOf() }

    /** The questions and answers about each session, by session id. */
    val bySession = ConcurrentHashMap<String, AskThread>()
}

internal fun BackendStandIn.askRoutes() {
    route("POST", "api/ask") { call ->
        val account = caller(call).account
        val body = call.json()
        val question = body.string("question")?.trim().orEmpty()
        if (question.isEmpty()) throw Refused(400, "Question is required")
        val threads = AskThreads.of(account)
        val thread = synchronized(threads) {
            body.string("threadId")?.let { id -> threads.firstOrNull { it.id == id } ?: throw Refused(404, "Thread not found") }
                ?: AskThread(UUID.randomUUID().toString(), question.take(60)).also { threads += it }
        }
        val spaceId = body.string("spaceId")?.takeIf { it.isNotBlank() }
        val words = wordsOf(question)
        val quotes = Libraries.of(account).newestFirst()
            .filter { spaceId == null || it.spaceId == spaceId }
            .map { session -> session to session.transcript.mapNotNull { it.string("text") }.filter { answers(it, words) } }
            .filter { it.second.isNotEmpty() }
        val answer = if (quotes.isEmpty()) {
            "None of your sessions mentions that."
        } else {
            quotes.joinToString("\n") { (session, lines) -> "${session.title}: " + lines.joinToString(" ") }
        }
        thread.messages += message("user", question, emptyList())
        thread.messages += message("assistant", answer, quotes.map { it.first.id })
        Reply.json(threadJson(thread, threads))
    }
    route("POST", "api/sessions/{id}/ask") { call ->
        val session = Libraries.of(caller(call).account).sessions.firstOrNull { it.id == call.params["id"] }
            ?: throw Refused(404, "Session not found")
        val question = call.json().string("question")?.trim().orEmpty()
        if (question.isEmpty()) throw Refused(400, "Question is required")
        if (session.transcript.isEmpty()) {
            return@route Reply(200, event("error", buildJsonObject { put("message", "This session has no transcript yet") }).toByteArray(), "text/event-stream")
        }
        val words = wordsOf(question)
        val lines = session.transcript.filter { answers(it.string("text").orEmpty(), words) }
        val answer = lines.mapNotNull { it.string("text") }.joinToString(" ").ifEmpty { "The session does not mention that." }
        val citations = lines.mapNotNull { it.string("id") }
        val thread = AskThreads.bySession.getOrPut(session.id) { AskThread(UUID.randomUUID().toString(), session.title) }
        thread.messages += message("user", question, emptyList())
        thread.messages += message("assistant", answer, citations)
        // The answer in pieces of a few words, as a model would write it.
        val stream = answer.split(" ").chunked(3).joinToString("") { piece ->
            event("delta", buildJsonObject { put("text", piece.joinToString(" ", postfix = " ")) })
        } + event("done", buildJsonObject {
            put("citations", JsonArray(citations.map(::JsonPrimitive)))
            put("followups", JsonArray(emptyList()))
        })
        Reply(200, stream.toByteArray(), "text/event-stream")
    }
    route("GET", "api/sessions/{id}/ask") { call ->
        val session = Libraries.of(caller(call).account).sessions.firstOrNull { it.id == call.params["id"] }
            ?: throw Refused(404, "Session not found")
        val thread = AskThreads.bySession[session.id]
        Reply.json(buildJsonObject {
            put("threadId", thread?.id)
            put("messages", JsonArray(thread?.messages.orEmpty().toList()))
        })
    }
    route("GET", "api/ask") { call ->
        val threads = AskThreads.of(caller(call).account)
        val thread = call.query["threadId"]?.let { id -> threads.firstOrNull { it.id == id } ?: throw Refused(404, "Thread not found") }
            ?: threads.lastOrNull()
        Reply.json(threadJson(thread, threads))
    }
}

/** The words of three letters or more of [question]. */
private fun wordsOf(question: String): List<String> = question.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length >= 3 }

/** Whether a transcript line answers: it holds one of the question's [words]. */
private fun answers(line: String, words: List<String>): Boolean = words.any { line.lowercase().contains(it) }

/** One server-sent event. */
private fun event(type: String, data: JsonObject): String = "event: $type\ndata: $data\n\n"

private fun message(role: String, text: String, citations: List<String>): JsonObject = buildJsonObject {
    put("role", role)
    put("text", text)
    put("citations", JsonArray(citations.map(::JsonPrimitive)))
}

/** A thread's messages with the list of threads, newest first, as AskMemoryResponseDto reads them. */
private fun threadJson(thread: AskThread?, threads: List<AskThread>): JsonObject = buildJsonObject {
    put("threadId", thread?.id)
    put("messages", JsonArray(thread?.messages.orEmpty().toList()))
    put("threads", JsonArray(threads.reversed().map { buildJsonObject { put("id", it.id); put("title", it.title) } }))
}
