/*
 * Invoking it builds an UpdateMeDto with name passed as a named argument and sends it through the
 * api's updateMe.
 */
package app.billing

import com.ralmeren.core.network.dto.UpdateMeDto

class UpdateNameLambda(private val repository: BillingRepository, private val name: String) {
    suspend operator fun invoke() = repository.api.updateMe(UpdateMeDto(name = name))
}
