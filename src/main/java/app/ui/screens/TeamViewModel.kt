package app.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.SafeApiCall
import app.json.JsonCodec
import com.ralmeren.core.network.dto.TeamLookupDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TeamViewModel @Inject constructor(
    val api: DoppioApiService,
    val json: JsonCodec,
    val account: BillingRepository,
) : ViewModel() {

    /** The API under the name the config load reads it. */
    val apiBase: DoppioApiService get() = api

    val teamLookupState = MutableStateFlow(TeamLookupUiState())

    /** The billing repository and the state under the names the payment details' load reads them. */
    val renderGalleryUseCase: BillingRepository get() = account
    val settingsLookupState: MutableStateFlow<TeamLookupUiState> get() = teamLookupState
    val teamLookupFlow = teamLookupState.asStateFlow()

    init {
        viewModelScope.launch(block = BillingPaymentLambda(this))
    }

    val lookupResultState = MutableStateFlow<TeamLookupDto?>(null)
    val lookupResultFlow = lookupResultState.asStateFlow()

    val membersState = MutableStateFlow<List<TeamAdminDto>>(emptyList())
    val membersFlow = membersState.asStateFlow()

    /** The new team's members and the last lookup's person, under the names MeetingActionHandler uses. */
    val members: MutableStateFlow<List<TeamAdminDto>> get() = membersState
    val lookupResult: MutableStateFlow<TeamLookupDto?> get() = lookupResultState

    /**
     * Clears any previous result first, so a rejected or failing address leaves the result null.
     */
    suspend fun lookupTeam(email: String) {
        val e = email.trim().lowercase()
        lookupResultState.value = null
        if (!e.matches(Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]{2,}$"))) return
        // Debounce before hitting the lookup endpoint
        delay(350)
        val res = SafeApiCall.call(json) { LookupTeamRequest(this@TeamViewModel, e)() }
        // The cast assumes the lookup data is a TeamLookupDto.
        lookupResultState.value = if (res is ApiSuccess) res.data as TeamLookupDto else null
    }

}
