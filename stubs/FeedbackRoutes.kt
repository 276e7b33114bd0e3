/*
 * Stand-in (not the real service) for the backend's feedback endpoints: a user sends feedback,
 * which opens a thread holding its messages and a status ("new" until someone answers), lists their
 * own threads, reads one and replies in it. Threads are kept in memory (FeedbackStore, reachable as
 * BackendStandIn.feedback, where the admin console's replies land too). An account may open
 * FeedbackStore.LIMIT threads an hour; past that a submission is refused with 429 RATE_LIMITED.
 */
package stubs

import java.time.Duration
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** One message of a feedback thread. */
class FeedbackMessage(val body: String, val createdAt: Instant = Instant.now()) {
    val id: String = UUID.randomUUID().toString()
}

/** A feedback thread: what the user sent, and every message since. */
class FeedbackThread(
    val userId: String,
    val type: String,
    val rating: Int?,
    val appVersion: String?,
    val createdAt: Instant,
) {
    val id: String = UUID.randomUUID().toString()
    val messages = CopyOnWriteArrayList<FeedbackMessage>()
    @Volatile var status: String = "new"
    @Volatile var updatedAt: Instant = createdAt

    /** The thread as the feedback endpoints send it. */
    fun toJson(): JsonObject = buildJsonObject {
        put("id", id)
        put("type", type)
        put("status", status)
        put("rating", rating)
        put("appVersion", appVersion)
        put("createdAt", createdAt.toString())
        put("updatedAt", updatedAt.toString())
        putJsonArray("messages") {
            messages.forEach { m ->
                add(buildJsonObject {
                    put("id", m.id)
                    put("body", m.body)
                    put("createdAt", m.createdAt.toString())
                })
            }
        }
    }
}

/** Every feedback thread the backend holds. */
class FeedbackStore {
    val threads = CopyOnWriteArrayList<FeedbackThread>()

    /** Opens a thread for [userId] with [message] as its first message. */
    fun open(userId: String, type: String, rating: Int?, message: String, appVersion: String?, at: Instant = Instant.now()): FeedbackThread =
        FeedbackThread(userId, type, rating, appVersion, at).also {
            it.messages += FeedbackMessage(message, at)
            threads += it
        }

    /** The threads of [userId], the most recently updated first. */
    fun of(userId: String): List<FeedbackThread> = threads.filter { it.userId == userId }.sortedByDescending { it.updatedAt }

    /** Whether [userId] has opened [LIMIT] threads within the last hour. */
    fun limited(userId: String, now: Instant = Instant.now()): Boolean =
        threads.count { it.userId == userId && it.createdAt.isAfter(now.minus(Duration.ofHours(1))) } >= LIMIT

    companion object {
        const val LIMIT = 5
        val TYPES = setOf("idea", "bug", "praise", "other")
    }
}

private val feedbackStores = ConcurrentHashMap<BackendStandIn, FeedbackStore>()

/** The feedback threads of this backend stand-in. */
val BackendStandIn.feedback: FeedbackStore get() = feedbackStores.getValue(this)

/** POST api/feedback, GET api/feedback, GET api/feedback/{id}, POST api/feedback/{id}/messages: the caller's own threads. */
internal fun BackendStandIn.feedbackRoutes() {
    val store = FeedbackStore().also { feedbackStores[this] = it }
    route("POST", "api/feedback") { call ->
        val me = caller(call).account
        val body = call.json()
        val message = body.string("message")?.trim().orEmpty()
        val type = body.string("type") ?: "other"
        if (message.length !in 2..4000) throw Refused(400, "The message must be 2 to 4000 characters")
        if (type !in FeedbackStore.TYPES) throw Refused(400, "Unknown feedback type")
        if (store.limited(me.id)) {
            return@route Reply.json(buildJsonObject {
                putJsonObject("error") {
                    put("code", "RATE_LIMITED")
                    put("message", "You've sent a lot of feedback in the last hour. Please try again later.")
                }
            }, 429)
        }
        val rating = body.string("rating")?.toIntOrNull()?.coerceIn(1, 5)
        val thread = store.open(me.id, type, rating, message, body.string("appVersion"))
        Reply.json(buildJsonObject { put("feedback", thread.toJson()) })
    }
    route("GET", "api/feedback") { call ->
        val me = caller(call).account
        Reply.json(buildJsonObject { putJsonArray("items") { store.of(me.id).forEach { add(it.toJson()) } } })
    }
    route("GET", "api/feedback/{id}") { call ->
        val me = caller(call).account
        val thread = store.threads.firstOrNull { it.id == call.params["id"] && it.userId == me.id }
            ?: throw Refused(404, "Feedback not found")
        Reply.json(buildJsonObject { put("feedback", thread.toJson()) })
    }
    // The user's reply: the same length rule as a new thread's message.
    route("POST", "api/feedback/{id}/messages") { call ->
        val me = caller(call).account
        val thread = store.threads.firstOrNull { it.id == call.params["id"] && it.userId == me.id }
            ?: throw Refused(404, "Feedback not found")
        val text = call.json().string("text")?.trim().orEmpty()
        if (text.length !in 2..4000) throw Refused(400, "The message must be 2 to 4000 characters")
        thread.messages += FeedbackMessage(text)
        thread.updatedAt = Instant.now()
        Reply.json(buildJsonObject { put("feedback", thread.toJson()) })
    }
}
