/*
 * Stand-in (not the real service): the backend's space management, on the spaces that
 * SessionRoutes keeps for each account. Creates a space (refused at the limit of the account's plan),
 * renames and recolours one, deletes one (never the personal space; its sessions go back to
 * the personal space, which also becomes active if the deleted space was), and moves a session to
 * another of the account's spaces.
 */
package stubs

import java.util.UUID

/** How many spaces (the personal one included) the caller may keep: as many as its current plan allows. */
internal fun spaceLimit(profile: Profile): Int = (planLimits[profile.plan] ?: planLimits.getValue("FREE")).spaces

internal fun BackendStandIn.spaceRoutes() {
    route("POST", "api/spaces") { call ->
        val profile = caller(call)
        val library = Libraries.of(profile.account)
        val body = call.json()
        val name = body.string("name")?.trim()
        if (name.isNullOrEmpty()) throw Refused(400, "A space needs a name")
        synchronized(library) {
            if (library.spaces.size >= spaceLimit(profile)) throw Refused(403, "Space limit reached")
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
