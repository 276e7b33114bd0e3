/*
 * Builds a team_plan payment body for TeamViewModel's API, trimming the number, transaction id and
 * team name; SubmitPaymentCoroutine runs it inside SafeApiCall.
 */
package app.ui.screens

import com.ralmeren.core.network.dto.SubmitPaymentDto

/** Submits a team plan payment with the given bKash details and attachments. */
internal class SubmitTeamPlanRequest(
    private val viewModel: TeamViewModel,
    private val mobileNumber: String,
    private val transactionId: String,
    private val reference: String,
    private val attachments: ArrayList<String>,
) {
    /**
     * reference becomes the team name and attachments the invite e-mails, which are passed through
     * untrimmed.
     */
    suspend operator fun invoke() = viewModel.api.submitPayment(
        SubmitPaymentDto(
            kind = "team_plan",
            senderMsisdn = mobileNumber.trim(),
            trxId = transactionId.trim(),
            teamName = reference.trim(),
            inviteEmails = attachments,
        ),
    )
}
