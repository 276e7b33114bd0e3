/*
 * On each invoke it builds a QuoteRequestDto from pickup, passengers and destination, then sends
 * it through the api's requestQuote. Destination may be null.
 */
package app.billing

import com.ralmeren.core.network.dto.QuoteRequestDto

class RequestQuoteLambda(private val repository: BillingRepository, private val pickup: String, private val passengers: Int, private val destination: String?) {
    suspend operator fun invoke() = repository.api.requestQuote(QuoteRequestDto(pickup, passengers, destination))
}
