/*
 * Stand-in (not the real service): the backend's account endpoints beside the profile
 * (BackendStandIn's api/me): the export of one's data, the diagnostics reports the app sends, and
 * deleting an account with its data.
 */
package stubs

import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** What the account endpoints keep, by account id. */
object AccountData {
    /** The diagnostics reports each account sent, oldest first. */
    val diagnostics = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** When each install (by install id) last pinged. */
    val pings = ConcurrentHashMap<String, Instant>()
}

internal fun BackendStandIn.accountRoutes() {
    route("GET", "api/me/export") { call ->
        val profile = caller(call)
        val sessions = Libraries.of(profile.account).newestFirst()
        Reply.json(buildJsonObject {
            put("exportedAt", Instant.now().toString())
            putJsonObject("profile") {
                put("email", profile.account.email)
                put("name", profile.name)
                put("locale", profile.locale)
                put("plan", profile.plan)
            }
            putJsonArray("sessions") {
                sessions.forEach { session ->
                    add(buildJsonObject {
                        put("id", session.id)
                        put("title", session.title)
                        put("createdAt", session.createdAt.toString())
                        put("durationSec", session.durationSec)
                    })
                }
            }
        })
    }
    route("POST", "api/diagnostics") { call ->
        val account = caller(call).account
        AccountData.diagnostics.getOrPut(account.id) { CopyOnWriteArrayList() }.add(call.json())
        Reply.ok()
    }
    route("POST", "api/telemetry/ping") { call ->
        val installId = call.json().string("installId") ?: throw Refused(400, "installId is required")
        AccountData.pings[installId] = Instant.now()
        Reply.ok()
    }
    // The account goes with its profile, sessions, diagnostics and sign-in.
    route("DELETE", "api/me") { call ->
        val account = caller(call).account
        val library = Libraries.of(account)
        synchronized(library) { library.sessions.clear() }
        store.profiles.remove(account.id)
        AccountData.diagnostics.remove(account.id)
        accounts.delete(account.id)
        Reply.ok()
    }
}
