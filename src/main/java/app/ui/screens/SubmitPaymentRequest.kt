/*
 * Sends a payment for the team's space with the sender number and transaction id trimmed, then
 * sets paySent in the team detail state.
 */
package app.ui.screens

import com.ralmeren.core.network.dto.SubmitPaymentDto
import kotlinx.coroutines.flow.update

/** Submits a payment for the given plan and marks the proof as submitted. */
internal class SubmitPaymentRequest(
    private val viewModel: TeamDetailViewModel,
    private val plan: String,
    private val seats: Int?,
    private val mobileNumber: String,
    private val transactionId: String,
) {
    suspend operator fun invoke() {
        viewModel.api.submitPayment(
            SubmitPaymentDto(
                kind = plan,
                seats = seats,
                senderMsisdn = mobileNumber.trim(),
                trxId = transactionId.trim(),
                spaceId = viewModel.teamId,
            ),
        )
        // Runs only after submitPayment returns; if that call throws, paySent stays as it was.
        viewModel.state.update {
            it.copy(
                paySent = true,
            )
        }
    }
}
