/*
 * Stand-in (not the real service): the backend's space management, on the spaces that
 * SessionRoutes keeps for each account. Creates a space (refused at the account's space limit),
 * renames and recolours one, deletes one (never the personal space; its sessions go back to
 * the personal space, which also becomes active if the deleted space was), and moves a session to
 * another of the account's spaces.
 */
package stubs

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * How many spaces (the personal one included) each account may keep: one, as on the free plan,
 * unless a test sets another number for its account.
 */
object SpaceLimits {
    private val byAccount = ConcurrentHashMap<String, Int>()

    fun of(account: Account): Int = byAccount[account.id] ?: 1

    fun set(account: Account, limit: Int) {
        byAccount[account.id] = limit
    }
}

internal fun BackendStandIn.spaceRoutes() {
    route("POST", "api/spaces") { call ->
        val account = caller(call).account
        val library = Libraries.of(account)
        val body = call.json()
        val name = body.string("name")?.trim()
        if (name.isNullOrEmpty()) throw Refused(400, "A space needs a name")
        synchronized(library) {
            if (library.spaces.size >= SpaceLimits.of(account)) throw Refused(403, "Space limit reached")
            library.spaces += StoredSpace(UUID.randomUUID().toString(), name, isPersonal = false, color = body.string("color") ?: "plum")
        }
        Reply.ok()
    }
    route("PATCH", "api/spaces/{id}") { call ->
        val library = Libraries.of(caller(call).account)
        val space = library.spaces.firstOrNull { it.id == call.params["id"] } ?: throw Refused(404, "Space not found")
        val body = call.json()
        body.string("name")?.trim()?.let {
            if (it.isEmpty()) throw Refused(400, "A space needs a name")
            space.name = it
        }
        body.string("color")?.let { space.color = it }
        Reply.ok()
    }
    route("DELETE", "api/spaces/{id}") { call ->
        val library = Libraries.of(caller(call).account)
        synchronized(library) {
            val space = library.spaces.firstOrNull { it.id == call.params["id"] } ?: throw Refused(404, "Space not found")
            if (space.isPersonal) throw Refused(403, "The personal space can't be deleted")
            val personal = library.spaces.first { it.isPersonal }
            library.sessions.filter { it.spaceId == space.id }.forEach { it.spaceId = personal.id }
            if (library.activeSpaceId == space.id) library.activeSpaceId = personal.id
            library.spaces -= space
        }
        Reply.ok()
    }
    route("PATCH", "api/sessions/{id}/space") { call ->
        val library = Libraries.of(caller(call).account)
        val spaceId = call.json().string("spaceId")
        if (library.spaces.none { it.id == spaceId }) throw Refused(404, "Space not found")
        val session = library.sessions.firstOrNull { it.id == call.params["id"] } ?: throw Refused(404, "Session not found")
        session.spaceId = spaceId!!
        Reply.ok()
    }
}
