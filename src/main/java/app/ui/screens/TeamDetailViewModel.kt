/*
 * Holds one team's screen state in a single MutableStateFlow of Ui and runs every network action
 * in viewModelScope. Most actions go through run, which hands a block and a refresh flag to
 * runAndUpdateState. Removal and invite-link creation first set a pending or busy field, then
 * launch a helper. Payments call SafeApiCall and write the outcome into the state directly. The
 * team id comes from the saved-state handle and is required when the view model is built.
 */
package app.ui.screens

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.billing.SpaceRepository
import app.chat.ApiErrorType
import app.chat.ApiSuccess
import app.chat.DoppioApiService
import app.chat.Failure
import app.chat.SafeApiCall
import app.json.JsonCodec
import com.ralmeren.core.network.dto.InviteBodyDto
import com.ralmeren.core.network.dto.SubmitPaymentDto
import com.ralmeren.core.network.dto.TeamMemberDto
import com.ralmeren.core.network.dto.TransferBodyDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View-model of one team (route `team/{teamId}`): the roster, the hour pool, the owner's member
 * admin (hand the team over, remove, rename, invite, invite link), accepting a transfer, a
 * member's ping for hours or renewal, and manual bKash payments (a top-up of the pool, the owner's
 * team plan) that stay pending until an admin approves them.
 */
@HiltViewModel
class TeamDetailViewModel @Inject constructor(
    ssh: SavedStateHandle,
    val api: DoppioApiService,
    val json: JsonCodec,
    val spaces: SpaceRepository,
    val account: BillingRepository,
) : ViewModel() {
    /**
     * checkNotNull throws IllegalStateException during construction if the route carries no
     * teamId, so no instance exists without one.
     */
    val teamId: String = checkNotNull(ssh.get<String>("teamId"))

    /** The API and the team's id under the names the team's load calls read them. */
    val apiBase: DoppioApiService get() = api
    val spaceApiUrl: String get() = teamId

    /**
     * Twelve positional arguments, with the team null until it loads. Adding a field to Ui means
     * updating this call.
     */
    val state = MutableStateFlow(Ui(null, false, null, null, null, false, null, false, null, 0, 0, false))
    val teamDetailState: MutableStateFlow<Ui> get() = state
    /**
     * A read-only view of the same flow. Writes go through state or teamDetailState.
     */
    val uiState = state.asStateFlow()

    init {
        // The first load starts as soon as the view model is built, through
        // RefreshTeamStateCoroutine rather than loadTeam.
        viewModelScope.launch { RefreshTeamStateCoroutine(this@TeamDetailViewModel).run() }
    }

    /** Reloads the team; a team that is not found (any more) marks the screen gone. */
    fun loadTeam() {
        viewModelScope.launch {
            // On success, gone is also reset to false, so a team that loads again after a NotFound
            // is shown again.
            when (val result = SafeApiCall.call(json) { ReloadDataLambda(this@TeamDetailViewModel)() }) {
                is ApiSuccess -> state.update { it.copy(team = result.data, gone = false) }
                is Failure -> state.update {
                    // NotFound sets gone and leaves error alone. Any other failure sets error and
                    // keeps the last loaded team.
                    if (result.type == ApiErrorType.NotFound) it.copy(gone = true) else it.copy(error = result.message)
                }
            }
        }
    }

    private fun run(refresh: Boolean, block: suspend () -> Any?) {
        // Only launches the work, so callers get no result and cannot wait for it.
        viewModelScope.launch { runAndUpdateState(this@TeamDetailViewModel, refresh, block) }
    }

    /** Offers the team to [member]; it passes once they accept. */
    fun promote(member: TeamMemberDto) = run(true) { api.transferTeam(teamId, TransferBodyDto(member.userId)).close() }

    /** Opens the roster's add-member dialog ([dialog] is its shown flag). */
    fun promptAssemble(dialog: androidx.compose.runtime.MutableState<Boolean>) {
        // Only sets the flag; whoever owns the dialog draws it.
        dialog.value = true
    }

    /** Runs [block] as a team action: errors go to the state. */
    fun launchAction(block: suspend () -> Any?) = run(false, block)

    /** Leaves the team ([userId] is oneself); the screen then reads [Ui.left]. */
    suspend fun leave(userId: String) = runAndUpdateState(this, false) {
        // Because the lambda runs in order, a throw from the removal skips the update of left.
        // leave is a suspend function, unlike the other actions, so the caller chooses the scope.
        RemoveMemberRequest(this, userId)()
        state.update { it.copy(left = true) }
    }

    /** Removes member [userId]; while the call runs they are [Ui.pendingRemoval], and the team reloads once they are gone. */
    fun remove(userId: String) {
        // pendingRemoval is set synchronously, before any network work starts.
        state.update { it.copy(pendingRemoval = userId) }
        viewModelScope.launch(block = ResultStateLambda(this, userId))
    }

    /** The team's roster under the name the removal resets it: reset reloads the team. */
    val searchDataState: TeamDetailViewModel get() = this

    /**
     * Same as loadTeam.
     */
    fun reset() = loadTeam()

    /** Renames the team (trimmed); the spaces are refreshed for the team space's new name. */
    fun rename(name: String) = run(true) { RenameTeamRequest(this, name)() }

    /** The spaces under the name the rename refreshes them. */
    val session: SpaceRepository get() = spaces

    /**
     * Passes refresh true to run, as promote, rename and sendInvite do.
     */
    fun acceptTransfer() = run(true) { closeResultCoroutine(this) }

    /** Asks the owner for more hours ("hours") or to renew ("renew"). */
    fun ping(kind: String) = run(false) { PingRequest(this, kind)() }

    /** Invites [email] (trimmed); the invite shows among the pending ones. */
    fun sendInvite(email: String) = run(true) { sendInviteCode(this, email) }

    /** Makes an open invite link, kept in [Ui.inviteLink]. */
    fun createInviteLink() {
        // inviteBusy is set before the launch. The empty string is handed to InviteLinkLambda as
        // it is.
        state.update { it.copy(inviteBusy = true) }
        viewModelScope.launch(block = InviteLinkLambda(this, ""))
    }

    /** Submits a bKash top-up of [hours] for the team's pool; it stays pending until approved. */
    fun payTopup(hours: Int, mobileNumber: String, transactionId: String) {
        viewModelScope.launch {
            // Both strings are trimmed before sending, so " ABC123 " goes out as "ABC123". hours
            // is passed without any check.
            val result = SafeApiCall.call(json) {
                api.submitPayment(
                    SubmitPaymentDto(
                        kind = "team_topup",
                        topupHours = hours,
                        trxId = transactionId.trim(),
                        senderMsisdn = mobileNumber.trim(),
                        spaceId = teamId,
                    ),
                )
            }
            // A single update sets both fields: paySent is true only for ApiSuccess, and error
            // takes the failure's message if there is one.
            state.update { it.copy(paySent = result is ApiSuccess, error = result.failureOrNull()?.message) }
        }
    }

    /** Submits a bKash payment of the team plan for this team and its members; it stays pending until approved. */
    fun payPlan(mobileNumber: String, transactionId: String) {
        // Read before the launch, from the loaded team. It is null if no team has loaded yet.
        val seats = state.value.team?.members?.size
        viewModelScope.launch {
            val result = SafeApiCall.call(json) { SubmitPaymentRequest(this@TeamDetailViewModel, "team_plan", seats, mobileNumber, transactionId)() }
            // Unlike payTopup, this never sets paySent; only error changes.
            state.update { it.copy(error = result.failureOrNull()?.message) }
        }
    }
}

/** The open invite link of team [teamId]: an invite with [provider] as its address (empty for a link anyone may use). */
suspend fun DoppioApiService.createInviteLink(teamId: String, provider: String) = inviteTeamMember(teamId, InviteBodyDto(provider))

/** Removes member [memberId] from team [teamId]; the caller closes the response. */
suspend fun DoppioApiService.serverUrlDraft(teamId: String, memberId: String) = removeTeamMember(teamId, memberId)

/** The team's view model under the name its rename and payment calls use. */
typealias PaymentViewModel = TeamDetailViewModel
