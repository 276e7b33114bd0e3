/*
 * An OkHttp interceptor that reads the current access token on every request and, when there is
 * one, sends a copy of the request with it as a bearer header.
 */
package auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds `Authorization: Bearer <token>` to each backend request while a session exists.
 */
class TokenInterceptor(private val tokens: TokenProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // With no token, the original request goes out unchanged.
        val token = tokens.currentToken() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
