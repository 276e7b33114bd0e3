/*
 * Bridges OkHttp's event-source callbacks into the channel a flow producer reads. Each event's
 * data is parsed as a JSON object and mapped by its type; done, error, a failure and the stream's
 * end all close the channel, so collection completes. trySend never suspends in the callback, and
 * an event sent after closing is dropped.
 */
package app.chat

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * Forwards the server-sent events of one answer of [api] into [channel]: "delta" events
 * (`{"text"}`) as [Delta], "done" (`{"citations", "followups"}`) as [Done], "error" (`{"message"}`)
 * or a failed connection as [Error]; the channel closes after Done and Error.
 */
class AskEventListener(private val channel: ProducerScope<ChatEvent>, private val api: ChatApi) : EventSourceListener() {
    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        val body = Json.parseToJsonElement(data).jsonObject
        // Other event types are ignored and leave the stream open.
        when (type) {
            "delta" -> channel.trySend(Delta(body.text("text")))
            "done" -> {
                channel.trySend(Done(body.list("citations"), body.list("followups")))
                channel.close()
            }
            "error" -> {
                channel.trySend(Error(body.text("message")))
                channel.close()
            }
        }
    }

    /**
     * The message prefers the thrown error's, then the HTTP status text, then a fixed fallback.
     */
    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        channel.trySend(Error(t?.message ?: response?.message ?: "The answer could not be loaded"))
        channel.close()
    }

    override fun onClosed(eventSource: EventSource) {
        channel.close()
    }

    /**
     * A missing key yields an empty string here and an empty list below.
     */
    private fun JsonObject.text(key: String): String = this[key]?.jsonPrimitive?.content.orEmpty()

    private fun JsonObject.list(key: String): List<String> = this[key]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
}
