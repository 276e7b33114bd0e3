/*
 * Loads billing data and then the public config, copying the payment number and the team price
 * into settingsLookupState whenever each call succeeds.
 */
package app.ui.screens

import app.chat.ApiSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class BillingPaymentLambda(
  private val visibility: TeamViewModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Any non-success result becomes null, so the payment number is left unchanged.
    val billing = when (val result = visibility.renderGalleryUseCase.syncWidgetMinutes()) {
      is ApiSuccess -> result.data
      else -> null
    }
    billing?.payment?.let { payment ->
      visibility.settingsLookupState.update { it.copy(bkashNumber = payment.bkashNumber) }
    }
    // A failed config fetch leaves priceBdt as it was.
    when (val result = sendInviteCode(json = visibility.json, text = LoadDataLambda(visibility))) {
      is ApiSuccess -> visibility.settingsLookupState.update { it.copy(priceBdt = result.data.teamPriceBdt) }
      else -> Unit
    }
  }
}
