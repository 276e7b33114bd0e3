/*
 * Wraps the Supabase client's auth to give the current access token synchronously, or a refreshed
 * one from a suspend call.
 */
package auth

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth

/**
 * Hands out the signed-in session's access token for the backend's requests.
 */
class TokenProvider(private val supabase: SupabaseClient) {

    /** The current session's access token, or null when signed out. */
    fun currentToken(): String? = supabase.auth.currentAccessTokenOrNull()

    /**
     * Refreshes the session and returns its new access token; null when signed out or when the
     * refresh fails, so a rejected request is not retried.
     */
    suspend fun refreshedToken(): String? = runCatching {
        // Refresh first, then read, so the token returned is the refreshed session's. An exception
        // from either step becomes null.
        supabase.auth.refreshCurrentSession()
        supabase.auth.currentAccessTokenOrNull()
    }.getOrNull()
}
