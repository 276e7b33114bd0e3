package app.account

import app.chat.ApiSuccess
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.AdminDashboardDto
import com.ralmeren.core.network.dto.AdminFeedbackListDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RefreshAccountCoroutine(private val viewModel : AccountViewModel,private val scope: CoroutineScope){

    /** Full reload of profile, entitlements and, for admins, the admin badge. */
    suspend operator fun invoke() {
        // The profile and billing loads run in parallel and may finish after invoke returns.
        scope.launch { LoadMeCoroutine(viewModel)() }
        scope.launch { LoadBillingCoroutine(viewModel)() }

        // Admin counts are only loaded when the roles gate allows it.
        if (!viewModel.rolesFlow.value) return

        // A failed call counts as 0, so a partial failure still updates the badge.
        val pending = (SafeApiCall.call(viewModel.json){ FetchDashboardCoroutine(viewModel)() } as? ApiSuccess<AdminDashboardDto>)
            ?.data?.pendingPayments ?: 0

        // Count of feedback with status 'new'.
        val feedback = (SafeApiCall.call(viewModel.json){ FetchFeedbackCoroutine(viewModel) ()} as? ApiSuccess<AdminFeedbackListDto>)
            ?.data?.counts?.get("new") ?: 0
        // The badge sums both counts: for example, 2 pending payments plus 3 new feedback items
        // shows 5.
        viewModel.mutableState.update { it.copy(adminBadge = pending + feedback) }
    }
}
