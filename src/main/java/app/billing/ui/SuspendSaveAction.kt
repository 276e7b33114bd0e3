/*
 * Shows a snackbar whose message is the stored key when run is called.
 */
package app.billing.ui

import androidx.compose.material3.SnackbarHostState

class SuspendSaveAction(private val repository: SnackbarHostState, private val key: String) {
    suspend fun run() { repository.showSnackbar(key) }
}
