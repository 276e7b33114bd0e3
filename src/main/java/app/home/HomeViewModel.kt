/*
 * Holds the home screen's state in MutableStateFlows that are also exposed as read-only flows,
 * seeded at construction from a cached offer and the signed-in user's first name. refresh()
 * launches refreshEntitlements in viewModelScope, and its helpers write offerState, cityState,
 * entitlementsState and loadingState. Sessions and spaces are combined into one value that is
 * shared while subscribed.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthSession
import app.billing.BillingRepository
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.chat.DoppioApiService
import app.update.InstallIdStore
import app.voice.VoicePackCoroutine
import com.ralmeren.core.network.dto.HomeOfferDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@HiltViewModel
class HomeViewModel @Inject constructor(
    val sessions: SessionRepository,
    val account: BillingRepository,
    val auth: AuthSession,
    val api: DoppioApiService,
    val json: Json,
    val prefs: InstallIdStore,
    val spaces: SpaceRepository,
) : ViewModel() {
    val offerState = MutableStateFlow(loadCachedOffer())
    val offerFlow = offerState.asStateFlow()
    /**
     * Stays null until both sources have emitted at least once; the upstream is kept alive for 5
     * seconds after the last collector leaves.
     */
    val combinedSessions = combine(sessions.observeSessions(), spaces.spacesFlow, ::VoicePackCoroutine).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    val cityState = MutableStateFlow<String?>(initialCity())
    val cityFlow = cityState.asStateFlow()
    val entitlementsState = MutableStateFlow<ShareSheetCallbacks?>(null)
    val entitlementsFlow = entitlementsState.asStateFlow()
    val loadingState = MutableStateFlow(false)
    val loadingFlow = loadingState.asStateFlow()

    /**
     * Blank strings, the literal "null" that homeOfferSync writes for a missing offer, and JSON
     * that fails to decode all give null.
     */
    private fun loadCachedOffer(): HomeOfferDto? =
        prefs.prefs.getString("home_offer_json", null)?.takeIf { it.isNotBlank() && it != "null" }
            ?.let { runCatching { json.decodeFromString(HomeOfferDto.serializer(), it) }.getOrNull() }

    // First word of the signed-in user's name.
    private fun initialCity(): String? =
        auth.describeUser()?.trim()?.split("\\s+".toRegex())?.firstOrNull()?.replace('.', ',')?.takeIf { it.isNotBlank() }

    fun refresh(force: Boolean) {
        // A non-forced refresh leaves the loading flag as it is; refreshEntitlements sets it to
        // false at the end.
        if (force) loadingState.value = true
        viewModelScope.launch { refreshEntitlements(this) }
    }
}
