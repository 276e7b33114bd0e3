/*
 * Streams the answer to one question as a flow of chat events. It does this by POSTing a JSON
 * request and reading the server-sent events that come back. The flow is cold, so each collection
 * builds and sends a fresh request. AskEventListener receives the flow's producer scope and
 * forwards the events into it.
 */
package app.chat

import app.BuildConfig
import com.ralmeren.core.network.dto.AskRequestDto
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSources

class ChatApi @Inject constructor(private val client: OkHttpClient, private val json: Json) {
    fun ask(sessionId: String, question: String, mode: String?): Flow<ChatEvent> {
        // trimEnd drops trailing slashes, so a base URL ending in '/' still gets exactly one slash
        // before "api".
        val url = BuildConfig.CHAT_BASE_URL.trimEnd('/') + "/api/sessions/$sessionId/ask"

        return channelFlow {
            // Encoding happens inside channelFlow, so it runs once per collection rather than when
            // ask is called.
            val body = json.encodeToString(AskRequestDto.serializer(), AskRequestDto(question, null, "android", mode))
            val request = Request.Builder()
                .url(url)
                .addHeader("Accept", "text/event-stream")
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()
            // Server-sent events are forwarded into this flow by the listener
            val source = EventSources.createFactory(client).newEventSource(request, AskEventListener(this, this@ChatApi))
            // Suspends until the channel is closed or the collector cancels; either way the event
            // source is cancelled.
            awaitClose { source.cancel() }
        }
    }
}
