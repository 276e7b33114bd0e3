package app.spaces

import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.SpaceDto

internal class SpaceRowAction(
    private val onDone: (String) -> Unit,
    private val space: SpaceDto,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    /**
     * Secondary constructor always selects kind 1.
     */
    constructor(
        space: SpaceDto,
        onDone: (String) -> Unit,
        state: MutableState<Any?>,
    ) : this(onDone, space, state, 1)

    override fun invoke() {
        // Kind 0 closes by clearing state, kind 1 opens a team's space in state, any other kind
        // collapses.
        when (kind) {
            0 -> {
                state.value = null
                onDone(space.id)
            }
            // A "TEAM" space is stored in state instead of finishing; other spaces call onDone
            // straight away.
            1 -> if (space.kind == "TEAM") {
                state.value = space
            } else {
                onDone(space.id)
            }
            else -> {
                setExpanded(state, false)
                onDone(space.id)
            }
        }
    }
}
