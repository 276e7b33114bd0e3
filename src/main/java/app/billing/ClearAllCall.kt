/*
 * Returns the billing API's getBilling result unchanged, as one suspending call.
 */
package app.billing

class ClearAllCall(private val gateway: BillingRepository) {
    suspend operator fun invoke() = gateway.api.getBilling()
}
