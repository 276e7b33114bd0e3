package app.account2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.billing.SessionRepository
import app.capture.AudioFileCache
import app.chat.ApiSuccess
import app.share.FileExporter
import auth.AuthSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AccountViewModel @Inject constructor(
    val account: BillingRepository,
    val auth: AuthSession,
    val sessions: SessionRepository,
    val exporter: FileExporter,
    val audioStore: AudioFileCache,
) : ViewModel() {

    /**
     * Starts with loading set and defaults for every field until the account load fills them in.
     */
    val state = MutableStateFlow(
        UiState(
            loading = true,
            email = null,
            profileName = null,
            avatarUrl = null,
            name = "",
            locale = "en",
            privateMode = false,
            plan = "FREE",
            busy = false,
            message = null,
            share = null,
            localAudioBytes = 0L,
        )
    )
    val uiState: StateFlow<UiState> = state.asStateFlow()

    init {
        // Resets loading and any earlier message before the load coroutine is launched.
        state.update { it.copy(loading = true, message = null) }
        // The load runs in viewModelScope, so it is cancelled when this view model is cleared.
        viewModelScope.launch { AccountLoadCoroutine(this, this@AccountViewModel)() }
    }

    /** Loads the profile again. */
    fun refresh() {
        viewModelScope.launch { AccountLoadCoroutine(this, this@AccountViewModel)() }
    }

    /** Saves [name] as the profile's name; the save trims it, and a failure shows its message. */
    fun rename(name: String) {
        state.update { it.copy(name = name) }
        viewModelScope.launch { runActionCoroutine { fetchTitleCoroutine() } }
    }

    /** Sets the profile's language ([code] "en" or "bn"); the choice shows once the backend took it. */
    fun setLanguage(code: String) {
        viewModelScope.launch {
            runActionCoroutine {
                lookupCoroutine(code).also { if (it is ApiSuccess) state.update { s -> s.copy(locale = code) } }
            }
        }
    }

    /** Exports the user's data to a file to share ([UiState.share]). */
    fun exportData() = runBusy { exportCoroutine() }

    /** Deletes the local audio of finished sessions and says how much was freed. */
    fun freeSpace() = runBusy { freeSpaceCoroutine() }

    /** Deletes the account; on success this device's cache is cleared and the user signed out. */
    fun deleteAccount() = runBusy { resultHandlerCoroutine() }

    /** Signs out and clears the cache, then marks the state [UiState.signedOut]. */
    fun signOut() {
        viewModelScope.launch {
            SessionLoadCoroutine(this, this@AccountViewModel)()
            state.update { it.copy(signedOut = true) }
        }
    }

    /** The screen has shown [UiState.message]. */
    fun onEventShown() {
        state.update { it.copy(message = null) }
    }

    /** Starts [work] unless the screen is busy; [work] clears busy when it is done. */
    private fun runBusy(work: suspend () -> Unit) {
        if (state.value.busy) return
        state.update { it.copy(busy = true, message = null) }
        viewModelScope.launch { work() }
    }

}
