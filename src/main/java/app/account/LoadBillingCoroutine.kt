/*
 * Syncs widget minutes through the billing repository and stores the returned entitlements in
 * state. A non-success result or missing entitlements leave the state untouched.
 */
package app.account

import app.chat.ApiSuccess
import com.ralmeren.core.network.dto.BillingDto
import kotlinx.coroutines.flow.update

class LoadBillingCoroutine(private val viewModel : AccountViewModel){
    suspend operator fun invoke() {
        val billing =
            (viewModel.account.syncWidgetMinutes() as? ApiSuccess<BillingDto>)?.data
        val ent = billing?.entitlements ?: return
        viewModel.mutableState.update { it.copy(entitlements = ent) }
    }
}
