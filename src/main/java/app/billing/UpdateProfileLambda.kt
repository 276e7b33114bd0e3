/*
 * Invoking it sends UpdateMeDto(firstName, lastName, null) through the api's updateMe. Either name
 * may itself be null.
 */
package app.billing

import com.ralmeren.core.network.dto.UpdateMeDto

class UpdateProfileLambda(private val repository: BillingRepository, private val firstName: String?, private val lastName: String?) {
    suspend operator fun invoke() = repository.api.updateMe(UpdateMeDto(firstName, lastName, null))
}
