/*
 * Wraps SubmitTeamPlanRequest in SafeApiCall and folds the result into teamLookupState, clearing
 * busy in every case.
 */
package app.ui.screens

import app.chat.ApiSuccess
import app.chat.Failure
import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update

/** Submits the team plan payment and records the outcome in the UI state. */
internal class SubmitPaymentCoroutine(
    private val viewModel: TeamViewModel,
    private val mobileNumber: String,
    private val transactionId: String,
    private val reference: String,
    private val attachments: ArrayList<String>,
) {
    suspend fun run() {
        val result = SafeApiCall.call(viewModel.json) {
            SubmitTeamPlanRequest(viewModel, mobileNumber, transactionId, reference, attachments)()
        }
        viewModel.teamLookupState.update {
            if (result is ApiSuccess) {
                it.copy(showPaymentForm = false, busy = false)
            } else {
                // Any result other than ApiSuccess is cast to Failure and its message is shown;
                // the success branch hides the payment form and leaves message unchanged.
                it.copy(busy = false, message = (result as Failure).message)
            }
        }
    }
}
