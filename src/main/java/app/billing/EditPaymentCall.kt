/*
 * Updates the payment for email with a body of date and state, returning the API result unchanged.
 */
package app.billing

import com.ralmeren.core.network.dto.EditPaymentDto

class EditPaymentCall(
    private val gateway: BillingRepository,
    private val email: String,
    private val date: String,
    private val state: String
) {
    suspend operator fun invoke() =
        gateway.api.updatePayment(email, EditPaymentDto(date, state))
}
