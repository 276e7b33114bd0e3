/*
 * Refreshes the payment state in three steps run in order, each updating its own fields: the team,
 * then the bKash number and hourly price from the billing sync, then the plan price from the
 * public config; a failing step does not stop the later ones.
 */
package app.ui.screens

import app.chat.ApiErrorType
import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update

/** Loads the team, the bKash payment details and the team plan price into the payment state. */
internal class RefreshTeamStateCoroutine(private val viewModel: PaymentViewModel) {
    suspend fun run() {
        when (val result = SafeApiCall.call(viewModel.json) { viewModel.api.getTeam(viewModel.teamId) }) {
            is ApiSuccess -> viewModel.state.update { it.copy(team = result.data, error = null) }
            is Failure -> viewModel.state.update {
                // NotFound clears message and leaves error as it was; any other failure stores its
                // message as error.
                if (result.type == ApiErrorType.NotFound) it.copy(message = null) else it.copy(error = result.message)
            }
        }
        (viewModel.account.syncWidgetMinutes() as? ApiSuccess)?.data?.payment?.let { payment ->
            viewModel.state.update {
                it.copy(
                    bkashNumber = payment.bkashNumber,
                    hourPrice = payment.topupPricePerHourBdt,
                )
            }
        }
        when (val result = SafeApiCall.call(viewModel.json) { viewModel.api.getPublicConfig() }) {
            is ApiSuccess -> viewModel.state.update { it.copy(planPrice = result.data.teamPriceBdt) }
            is Failure -> Unit
        }
    }
}
