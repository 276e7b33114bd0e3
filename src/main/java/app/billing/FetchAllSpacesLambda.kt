/*
 * Invoking it calls the repository api's markNotificationRead with the fixed argument "all" and
 * returns that result.
 */
package app.billing

class FetchAllSpacesLambda(private val repository: BillingRepository) {
    suspend operator fun invoke() = repository.api.markNotificationRead("all")
}
