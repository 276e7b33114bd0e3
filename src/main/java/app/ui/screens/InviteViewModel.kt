package app.ui.screens

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import app.json.JsonCodec
import com.ralmeren.core.network.dto.TeamLookupBodyDto
import com.ralmeren.core.network.dto.TeamLookupDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View-model of joining a team by invite (route `team-join/{token}`): loads the invite's team
 * name, looks accounts up by e-mail for the search step, and accepts the invite; the joined team's
 * id lands in [JoinUiState.result].
 */
@HiltViewModel
class InviteViewModel @Inject constructor(
    ssh: SavedStateHandle,
    val api: DoppioApiService,
    val json: JsonCodec,
) : ViewModel(), ValueLoader {
    val token: String = checkNotNull(ssh.get<String>("token"))

    val inviteState = MutableStateFlow(JoinUiState(invite = token, isLoading = true))
    val uiState = inviteState.asStateFlow()

    private val lookupState = MutableStateFlow<TeamLookupDto?>(null)
    val lookupResult = lookupState.asStateFlow()

    init {
        viewModelScope.launch {
            LoadInviteInfoCoroutine(this@InviteViewModel).run()
            inviteState.update { it.copy(isLoading = false) }
        }
    }

    /** Looks [query] up as an e-mail address (trimmed, lower case) once typing pauses for 350 ms. */
    override suspend fun load(query: String) {
        val email = query.trim().lowercase()
        lookupState.value = null
        if (email.isEmpty()) return
        delay(350)
        lookupState.value = SafeApiCall.call(json) { api.lookupTeam(TeamLookupBodyDto(email)) }.dataOrNull()
    }

    /** Accepts the invite for the signed-in account; on success the team's id is the result. */
    /** Accepts the invite (the first commit's name of [submit], which sends only the token). */
    fun accept() = submit("", "", "")

    fun submit(email: String, name: String, phone: String) {
        inviteState.update { it.copy(isSubmitting = true, error = null) }
        viewModelScope.launch {
            val result = SafeApiCall.call(json) { api.acceptTeamInvite(token) }
            inviteState.update {
                it.copy(isSubmitting = false, result = result.dataOrNull()?.teamId, error = result.failureOrNull()?.message)
            }
        }
    }
}
