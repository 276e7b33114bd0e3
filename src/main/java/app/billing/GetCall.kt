/*
 * Fetches the billing record for customerID and returns it unchanged.
 */
package app.billing

class GetCall(private val gateway: BillingRepository, private val customerID: String) {
    suspend operator fun invoke() = gateway.api.fetchByKey(customerID)
}
