/*
 * Approves the given payment through the view model's API, by id.
 */
package app.admin.ui2

import com.ralmeren.core.network.dto.AdminPaymentDto

suspend fun loadPayment(viewModel: PaymentsViewModel, payment: AdminPaymentDto) = viewModel.api.approveAdminPayment(payment.id)
