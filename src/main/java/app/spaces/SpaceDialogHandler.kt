package app.spaces

import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.SpaceDto

internal class SpaceDialogHandler(
    private val viewModel: SpaceViewModel,
    private val space: SpaceDto,
    private val state: MutableState<Any?>,
) : (String, String) -> Unit {
    /**
     * The dialog state is cleared before the update starts, so it closes even when the update
     * fails.
     */
    override fun invoke(name: String, color: String) {
        state.value = null
        val id = space.id
        viewModel.launchAction(UpdateSpaceJob(viewModel, id, name, color)::run)
    }
}
