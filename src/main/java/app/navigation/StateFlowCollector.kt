/*
 * Runs as a coroutine block that collects the view model's cancelled flow. Each emission is handed
 * to a SpaceSelectCollector built with the snackbar host, 7 and the message. The collect call
 * suspends until the flow completes or the coroutine is cancelled.
 */
package app.navigation

import androidx.compose.material3.SnackbarHostState
import app.spaces.SpaceSelectCollector
import kotlinx.coroutines.CoroutineScope
import login.LoginViewModel

class StateFlowCollector(
    private val viewModel: LoginViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val message: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit =
        viewModel.cancelled.collect(
            SpaceSelectCollector(snackbarHostState, 7, message)
        )
}
