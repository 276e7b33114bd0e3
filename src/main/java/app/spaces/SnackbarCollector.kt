/*
 * A flow collector that turns every emitted item into a snackbar with one fixed message; the
 * item's own value is never read.
 */
package app.spaces

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Branch 7 of the first commit's R8-merged SpaceSelectCollector, the one StateFlowCollector runs:
 * each item shows [argument] (the message) in the snackbar host [upstream]. The group's other
 * branches call library members under R8 names, so SpaceSelectCollector.kt stays out of the build.
 */
internal class SpaceSelectCollector(
    private val upstream: Any?,
    val caseIndex: Int,
    private val argument: Any?,
) : FlowCollector<Any?> {
    /**
     * showSnackbar suspends until the snackbar is dismissed or times out, so the next item waits.
     * upstream must be a SnackbarHostState and argument a String.
     */
    override suspend fun emit(value: Any?) {
        (upstream as SnackbarHostState).showSnackbar(argument as String)
    }
}
