/*
 * Invoking it suspends on the repository api's getMe and returns its result.
 */
package app.billing

class FetchCurrentLambda(private val repository: BillingRepository) {
    suspend operator fun invoke() = repository.api.getMe()
}
