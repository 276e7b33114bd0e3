package app.account2

/** Sends the diagnostics report, clears the sending flag and passes the outcome to [onResult]. */
class PermissionCheckCoroutine(val viewModel: FeedbackViewModel, val onResult: (Boolean) -> Unit) {
    suspend operator fun invoke() {
                val ok = viewModel.sender.sendDiagnostics()
                // The flag is cleared before the result is passed on, so the callback already sees
                // sending as false.
                viewModel.mutableSending.value = false
                onResult(ok)
            }
}
