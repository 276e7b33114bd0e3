/*
 * Starts four independent loads on the given scope, then turns the billing sync's entitlements
 * into a ShareSheetCallbacks and clears the loading flag without waiting for those loads.
 */
package app.home

import app.chat.ApiSuccess
import com.ralmeren.core.network.dto.BillingDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun HomeViewModel.refreshEntitlements(scope: CoroutineScope) {
    scope.launch { load() }
    scope.launch { refreshQueue() }
    scope.launch { homeOfferSync() }
    scope.launch { loadMeName() }
    // Entitlements stay unchanged on a non-ApiSuccess result; otherwise remaining is clamped, so
    // credits 3600, bonus 600 and remaining 5000 give (4200, 4200, false).
    val billing = (account.syncWidgetMinutes() as? ApiSuccess<*>)?.data as BillingDto?
    billing?.entitlements?.let { e ->
        // Admins and very large credit limits are treated as unlimited.
        entitlementsState.value = if (e.status == "admin" || e.limits.credits >= 60000000L) ShareSheetCallbacks(0L, 0L, true)
        else ShareSheetCallbacks(e.remaining.seconds.coerceIn(0L, (e.limits.credits + e.bonusSeconds).coerceAtLeast(0L)), (e.limits.credits + e.bonusSeconds).coerceAtLeast(0L), false)
    }
    loadingState.update { false }
}
