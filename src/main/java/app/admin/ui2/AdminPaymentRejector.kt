/*
 * Sends the payment's id and the given reason to the api's reject call and returns whatever that
 * call returns.
 */
package app.admin.ui2

import com.ralmeren.core.network.dto.AdminPaymentDto
import com.ralmeren.core.network.dto.AdminRejectDto

internal class AdminPaymentRejector(
    private val viewModel: PaymentsViewModel,
    private val payment: AdminPaymentDto,
    private val reason: String,
) {
    suspend operator fun invoke() =
        viewModel.api.rejectAdminPayment(payment.id, AdminRejectDto(reason = reason))
}
