package app.network

import auth.TokenProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 from the backend by refreshing the session once and repeating the request with
 * the new token.
 */
class TokenAuthenticator(private val tokens: TokenProvider) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // Counts this response plus every prior response in the chain; a first response gives 1.
        var count = 1
        var prior = response.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        // Authorization is replaced only on the first attempt, so a retried request that fails
        // again gets null and the chain stops instead of looping.
        if (count >= 2) return null
        val token = runBlocking { tokens.refreshedToken() } ?: return null
        return response.request.newBuilder().header("Authorization", "Bearer $token").build()
    }
}
