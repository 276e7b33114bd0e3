package app.update

import app.R
import app.chat.ApiErrorType
import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.safeApiCall
import app.update.UpdatePhase.Available
import app.update.UpdatePhase.Checking
import app.update.UpdatePhase.Idle
import app.update.UpdatePhase.UpToDate
import kotlinx.coroutines.flow.update

/**
 * Fetches the latest Android release and moves the update state to the matching phase. A NotFound result resolves
 * to UpToDate without changing the prompt flag.
 *
 * @param prompt `true` for a user-initiated check: the phase goes to Checking first, and a failure shows an error.
 */
suspend fun UpdateManager.checkUpdateCoroutine(prompt: Boolean) {
    // Background checks leave the current phase visible until the result arrives.
    if (prompt) state.update { it.copy(phase = Checking) }
    // The current version code is sent as 73, matching the comparison below and in
    // State.isNewerThanCurrent.
    val result = safeApiCall(json) { api.getAppLatest(platform = "android", versionCode = 73) }
    when (result) {
        is ApiSuccess -> {
            val dto = result.data
            // Strictly greater, so a server release equal to the current version counts as up to
            // date.
            if (dto.versionCode > 73) {
                // Update available: prompt even when this was a background check.
                state.update { it.copy(info = dto, phase = Available, prompt = true) }
            } else {
                // Already current.
                state.update { it.copy(info = dto, phase = UpToDate, prompt = false) }
            }
        }
        else -> {
            // A missing release is not treated as an error, and the prompt flag is left as it was.
            if (result is Failure && result.type == ApiErrorType.NotFound) {
                // No release published: same as UpToDate, with no known release.
                state.update { it.copy(info = null, phase = UpToDate) }
            } else {
                // Background failures go to Idle silently; only a user-initiated check shows an
                // error, with no detail text.
                state.update {
                    it.copy(
                        phase = if (prompt) Error(R.string.update_check_failed, null) else Idle,
                    )
                }
            }
        }
    }
}
