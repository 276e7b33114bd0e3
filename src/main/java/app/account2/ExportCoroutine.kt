package app.account2

import kotlinx.coroutines.flow.update

/** Exports the user's data and exposes the result as [UiState.share]. */
internal suspend fun AccountViewModel.exportCoroutine() {
    // A null result means the export failed.
    val share = exporter.export()
    // The error message is cleared on success, so a stale one doesn't show beside the share.
    state.update { it.copy(busy = false, share = share, message = if (share == null) "Export failed" else null) }
}
