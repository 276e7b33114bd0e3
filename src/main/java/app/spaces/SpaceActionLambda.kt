/*
 * Handles a space's menu action: it closes the dialog or picker held in the shared state, then
 * queues a job for the space's id through launchAction, which records any failure message.
 */
package app.spaces

import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.SpaceDto

internal class SpaceActionLambda(
    handler: SpaceViewModel,
    spaceDto: SpaceDto,
    state: MutableState<*>,
    enumIndex: Int,
) : () -> Unit {
    private val viewModel = handler
    private val space = spaceDto

    /** The picker's open flag (kinds 1 and 2) or the delete prompt's space (kind 0). */
    @Suppress("UNCHECKED_CAST")
    private val state = state as MutableState<Any?>
    private val kind = enumIndex

    override fun invoke() {
        // Kind 0 deletes the space; any other kind, not just 1 or 2, runs KeyRequestLambda with
        // its id.
        when (kind) {
            0 -> {
                state.value = null
                val id = space.id
                viewModel.launchAction(DeleteSpaceJob(viewModel, id)::run)
            }
            else -> {
                state.value = false
                val id = space.id
                viewModel.launchAction(KeyRequestLambda(viewModel, id)::run)
            }
        }
    }
}
