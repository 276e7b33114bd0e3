package login

import app.spaces.SessionStateCollector
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Follows the session for the view model's lifetime. On each sign-in the pending-flow marker is
 * dropped unless a recovery is pending (the settings screen still needs it), the roles load and
 * push registration resumes; on sign-out the roles count as not loaded.
 */
internal suspend fun observeSession(vm: LoginViewModel) {
    // The auth client's flow, not vm.session: this runs from the init block, before that
    // property is set.
    vm.authRepository.supabase.auth.sessionStatus.sessionFlow()
        .filter { it != SignInState.Loading }
        .map { it == SignInState.SignedIn }
        .distinctUntilChanged()
        .collect(SessionStateCollector(5, vm))
}
