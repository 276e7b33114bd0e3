/*
 * Invoking it hands the SubmitPaymentDto held since construction, unchanged, to the api's
 * submitPayment.
 */
package app.billing

import com.ralmeren.core.network.dto.SubmitPaymentDto

class SubmitPaymentLambda(private val repository: BillingRepository, private val payment: SubmitPaymentDto) {
    suspend operator fun invoke() = repository.api.submitPayment(payment)
}
