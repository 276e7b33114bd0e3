/*
 * Handles a submit from the space edit dialog: it clears the dialog state, then launches an update
 * of that space's id with the entered name and colour.
 */
package app.spaces

import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.SpaceDto

internal class SpaceDialogHandler(
    private val viewModel: SpaceViewModel,
    private val space: SpaceDto,
    state: MutableState<*>,
) : (String, String) -> Unit {
    /** The edit dialog's space, cleared to close it. */
    @Suppress("UNCHECKED_CAST")
    private val state = state as MutableState<Any?>

    override fun invoke(name: String, color: String) {
        state.value = null
        val id = space.id
        viewModel.launchAction(UpdateSpaceJob(viewModel, id, name, color)::run)
    }
}
