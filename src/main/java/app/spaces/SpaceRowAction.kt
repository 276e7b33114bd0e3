package app.spaces

import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.SpaceDto

internal class SpaceRowAction(
    private val onDone: (String) -> Unit,
    private val space: SpaceDto,
    state: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    /** The space waiting for its confirmation, or the open flag of a picker. */
    @Suppress("UNCHECKED_CAST")
    private val state = state as MutableState<Any?>

    /**
     * Secondary constructor always selects kind 1.
     */
    constructor(
        space: SpaceDto,
        onDone: (String) -> Unit,
        state: MutableState<*>,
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

/** Opens or closes a picker whose open flag is [state]. */
internal fun setExpanded(state: MutableState<Any?>, expanded: Boolean) {
    state.value = expanded
}
