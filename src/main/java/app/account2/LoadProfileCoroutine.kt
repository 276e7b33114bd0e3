package app.account2

import app.chat.ApiResult
import kotlinx.coroutines.flow.update

/** Loads the signed-in user's profile into the state. The profile name falls back to the
 *  sign-in provider's description of the user when the fetched name is blank. */
internal suspend fun AccountViewModel.loadProfileCoroutine() {
    // Either branch sets loading to false, so a failure never leaves the sheet loading.
    when (val result = account.fetchCurrent()) {
        is ApiResult.Success -> state.update {
            // name keeps the raw value, blank included, for editing; profileName is the display
            // value with a fallback.
            it.copy(
                loading = false,
                email = result.data.email,
                profileName = result.data.name?.takeIf(String::isNotBlank) ?: auth.describeUser(),
                avatarUrl = auth.findAvatarUrl(),
                name = result.data.name.orEmpty(),
                locale = result.data.locale,
                privateMode = result.data.privateMode,
                plan = result.data.plan,
            )
        }
        is ApiResult.Failure -> state.update { it.copy(loading = false, message = result.message, error = result.message) }
    }
}
