/*
 * Invoking it suspends on the repository api's getNotifications and returns its result.
 */
package app.billing

class FetchProfileLambda(private val repository: BillingRepository) {
    suspend operator fun invoke() = repository.api.getNotifications()
}
