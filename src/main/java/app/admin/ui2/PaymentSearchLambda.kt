package app.admin.ui2

import app.chat.ApiResult
import app.chat.SafeApiCall
import kotlinx.coroutines.flow.update

suspend fun <T> paymentSearch(viewModel: AdminPlansViewModel, block: suspend () -> T, query: String) {
    // The block's return value is discarded; only success or failure affects the state.
    val result = SafeApiCall.call(viewModel.json) { block() }
    // Shows the failure message, or the given text when the call succeeded.
    viewModel.state.update {
        it.copy(
            busyId = null,
            info = if (result is ApiResult.Failure) result.message else query,
        )
    }
    // busyId and info are updated before loading is turned off.
    viewModel.setLoading(false)
}
