/*
 * Stand-in (not the real service): the small HTTP server that every stand-in in stubs/ is built on.
 * It serves routes such as "api/sessions/{id}" on one loopback port, with JSON bodies.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** One request as a handler sees it: path parameters, query, body and the bearer token. */
class Call(val exchange: HttpExchange, val params: Map<String, String>, val body: String, val bytes: ByteArray = body.toByteArray()) {
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&')
        .filter { it.isNotEmpty() }
        .associate { part ->
            val (k, v) = (part.split('=', limit = 2) + "").take(2)
            decode(k) to decode(v)
        }
    val bearer: String? = exchange.requestHeaders.getFirst("Authorization")
        ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()

    /** The body as a JSON object; an empty body is an empty object. */
    fun json(): JsonObject = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject

    private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)
}

/** What a handler answers. */
class Reply(val status: Int, val body: ByteArray, val type: String = "application/json") {
    companion object {
        fun json(element: JsonElement, status: Int = 200) = Reply(status, element.toString().toByteArray())
        fun ok() = json(buildJsonObject { put("ok", true) })
        fun error(status: Int, message: String) =
            json(buildJsonObject { putJsonObject("error") { put("code", status.toString()); put("message", message) } }, status)
        fun noContent() = Reply(204, ByteArray(0))
    }
}

/** Thrown by a handler to answer with an error status. */
class Refused(val status: Int, message: String) : RuntimeException(message)

/** A loopback HTTP server with a route table; routes are tried in the order they were added. */
open class StandInServer(private val name: String, baseUrl: String) {
    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()
    private val prefix: String
    private val server: HttpServer

    init {
        val uri = URI(baseUrl)
        prefix = uri.path.orEmpty().trimEnd('/')
        server = HttpServer.create(InetSocketAddress("127.0.0.1", uri.port), 0)
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> serve(exchange) }
    }

    /** Adds a route; [pattern] is a path such as "api/sessions/{id}" (no leading slash). */
    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex("^$prefix/" + pattern.replace(Regex("\\{\\w+}"), "([^/]+)") + "/?$")
        routes += Route(method, regex, names, handler)
    }

    fun start() {
        server.start()
    }

    fun stop() = server.stop(0)

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val reply = try {
            val bytes = exchange.requestBody.readBytes()
            val body = bytes.toString(Charsets.UTF_8)
            val match = routes.firstNotNullOfOrNull { r ->
                if (r.method != exchange.requestMethod) null
                else r.regex.find(path)?.let { m -> r to r.names.zip(m.groupValues.drop(1).map { URLDecoder.decode(it, Charsets.UTF_8) }).toMap() }
            }
            if (match == null) {
                println("[$name] no route for ${exchange.requestMethod} $path")
                Reply.error(404, "Not found")
            } else {
                match.first.handler(Call(exchange, match.second, body, bytes))
            }
        } catch (e: Refused) {
            Reply.error(e.status, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            Reply.error(500, e.toString())
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }
}
