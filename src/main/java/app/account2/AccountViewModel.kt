package app.account2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.billing.SessionRepository
import app.capture.AudioFileCache
import app.share.FileExporter
import auth.AuthSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AccountViewModel(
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

}
