/*
 * Wraps TeamViewModel's public config fetch as a suspend function for BillingPaymentLambda.
 */
package app.ui.screens

import com.ralmeren.core.network.dto.PublicConfigDto

class LoadDataLambda(
  private val visibility: TeamViewModel,
) : suspend () -> PublicConfigDto {
  override suspend fun invoke(): PublicConfigDto = visibility.apiBase.getPublicConfig()
}
