package login

import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Which part of the app shows: the loading screen, the sign-in screens or the main screens. */
enum class SignInState { Loading, SignedOut, SignedIn }

/**
 * The sign-in state for each of the auth client's session statuses. A session whose refresh
 * failed is still held by the client, so it counts as signed in.
 */
fun Flow<SessionStatus>.sessionFlow(): Flow<SignInState> = map { status ->
    when (status) {
        is SessionStatus.Initializing -> SignInState.Loading
        is SessionStatus.Authenticated, is SessionStatus.RefreshFailure -> SignInState.SignedIn
        is SessionStatus.NotAuthenticated -> SignInState.SignedOut
    }
}
