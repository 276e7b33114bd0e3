/*
 * Keeps the account's backend role in two read-only state flows plus a public loaded flag. load
 * calls the sync endpoint through SafeApiCall and, on success, stores the role, derives the admin
 * flag from it and marks the session loaded. The loaded flag decides whether stale values are
 * wiped first, so it must go back to false between accounts for the next load to clear the
 * previous account's role.
 */
package auth

import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * The signed-in account's role on the backend ("user" / "admin"), loaded on each sign-in
 * through `api/auth/sync-role` and reset on sign-out.
 */
@Singleton
class RoleRepository @Inject constructor(
    private val api: DoppioApiService,
    private val json: Json,
    private val supabase: SupabaseClient,
) {
    /**
     * Only load writes this; readers get the read-only role flow below.
     */
    private val _role = MutableStateFlow<String?>(null)

    /** The role the backend last reported, or null before the first load. */
    val role: StateFlow<String?> = _role.asStateFlow()

    private val _isAdmin = MutableStateFlow(false)

    /** Whether the account holds the admin role. */
    val isAdmin: StateFlow<Boolean> = _isAdmin.asStateFlow()

    /** Whether the role has been loaded for the current session; sign-out sets it back to false. */
    val loaded = MutableStateFlow(false)

    /**
     * Asks the backend to sync the account's role and keeps the answer. When the role changed,
     * the session is refreshed so that its token carries the new role. Before the first load of a
     * session the previous role is cleared; a failed call leaves [loaded] and any role already
     * loaded for this session as they were.
     */
    suspend fun load() {
        // Only a first load wipes the old values. A repeat load in the same session keeps showing
        // the current role while the call is in flight.
        if (!loaded.value) {
            _role.value = null
            _isAdmin.value = false
        }
        val result = SafeApiCall.call(json) { api.syncRole() }
        // Any non-success result returns before loaded is set, so the next call still counts as a
        // first load and clears again.
        if (result !is ApiSuccess) return
        val synced = result.data
        _role.value = synced.role
        // The comparison is exact and case-sensitive: "Admin" or a null role gives false.
        _isAdmin.value = synced.role == "admin"
        loaded.value = true
        // A failed refresh is swallowed by runCatching. load still returns normally with the role
        // already stored.
        if (synced.changed) runCatching { supabase.auth.refreshCurrentSession() }
    }
}
