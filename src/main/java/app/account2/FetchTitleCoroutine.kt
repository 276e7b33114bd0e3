package app.account2

import app.chat.ApiResult
import kotlinx.coroutines.flow.update

/** Saves the edited name. On success the shown profile name follows it, falling back to the
 *  sign-in provider's description of the user when the name is blank. */
internal suspend fun AccountViewModel.fetchTitleCoroutine(): ApiResult<*> {
    // The trimmed name is sent, so surrounding spaces are never saved.
    val name = state.value.name.trim()
    // Passing null for the second field presumably leaves it unchanged.
    val result = account.updateProfile(name, null)
    // On failure the shown name stays as it was; the caller gets the result.
    if (result is ApiResult.Success) {
        state.update {
            it.copy(profileName = name.takeUnless { value -> value.isBlank() } ?: auth.describeUser())
        }
    }
    return result
}
