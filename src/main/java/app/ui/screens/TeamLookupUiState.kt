package app.ui.screens

import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update

/**
 * State of creating a team (route `team-new`): the team plan's price and the bKash number to pay
 * to, whether the payment form still shows (it goes once a payment is sent), and the busy flags
 * and messages of the submit.
 */
data class TeamLookupUiState(
    val planPrice: Int = 0,
    val bkashNumber: String? = null,
    val showPaymentForm: Boolean = true,
    val busy: Boolean = false,
    val loading: Boolean = false,
    val message: String? = null,
    val error: String? = null,
)

/** A person to add to the new team, found by e-mail. */
data class TeamAdminDto(val userId: String, val email: String)

/** Loads the team plan's price (public config) and the bKash number (billing) into the state. */
internal class InitTeamStateCoroutine(private val viewModel: TeamViewModel) {
    suspend fun run() {
        SafeApiCall.call(viewModel.json) { LoadDataLambda(viewModel)() }.dataOrNull()?.let { config ->
            viewModel.teamLookupState.update { it.copy(planPrice = config.teamPriceBdt) }
        }
        viewModel.account.syncWidgetMinutes().dataOrNull()?.payment?.let { payment ->
            viewModel.teamLookupState.update { it.copy(bkashNumber = payment.bkashNumber) }
        }
    }
}
