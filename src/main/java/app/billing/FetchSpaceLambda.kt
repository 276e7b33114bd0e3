/*
 * Invoking it passes the spaceId given at construction to the api's markNotificationRead.
 */
package app.billing

class FetchSpaceLambda(private val repository: BillingRepository, private val spaceId: String) {
    suspend operator fun invoke() = repository.api.markNotificationRead(spaceId)
}
