package app.spaces

import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.SpaceDto

internal class SpaceActionLambda(
    private val viewModel: SpaceViewModel,
    private val space: SpaceDto,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Kind 0 clears state to null and deletes; any other kind sets state to false and runs
        // KeyRequestLambda.
        when (kind) {
            0 -> {
                state.value = null
                val id = space.id
                viewModel.launchAction(DeleteSpaceJob(viewModel, id)::run)
            }
            else -> {
                // Sets false rather than null, unlike the delete branch.
                state.value = false
                val id = space.id
                viewModel.launchAction(KeyRequestLambda(viewModel, id)::run)
            }
        }
    }
}
