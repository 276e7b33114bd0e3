/*
 * Stand-in (not the real service): the backend's sign-in endpoint, api/auth/sync-role. The role
 * comes from the doppio.stub.admins setting; the role last synced for each account is kept here,
 * so the answer says whether it changed.
 */
package stubs

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The role last synced for each account id; an account never synced counts as "user". */
private val syncedRoles = ConcurrentHashMap<String, String>()

internal fun BackendStandIn.authRoutes() {
    route("POST", "api/auth/sync-role") { call ->
        val account = caller(call).account
        val role = if (isAdmin(account)) "admin" else "user"
        val before = syncedRoles.put(account.id, role) ?: "user"
        Reply.json(buildJsonObject { put("role", role); put("changed", role != before) })
    }
}
