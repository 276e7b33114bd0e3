/*
 * Returns the billing API's deleteMe result unchanged, as one suspending call.
 */
package app.billing

class FetchAllCall(private val gateway: BillingRepository) {
    suspend operator fun invoke() = gateway.api.deleteMe()
}
