/*
 * Auth source for a sign-in, naming the provider that was used.
 */
package app.auth.state

import app.auth.provider.AuthProvider

data class SignIn(
    val provider: AuthProvider,
) : AuthSource
