package app.ui.screens

import app.callbacks.ClickAction

/**
 * Avvia sul repository degli spazi il lavoro per lo spazio di [holder] e poi invoca [onDone].
 * Entrambi i kind eseguono la stessa azione.
 */
class SpaceLaunchAction(
    private val holder: TeamDetailViewModel,
    private val onDone: ClickAction,
    private val kind: Int,
) : ClickAction {
    /**
     * Both branches are identical, so any kind value launches the subscription once and then calls
     * onDone. Unit is returned to satisfy the Any result.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            holder.spaces.launchSubscription(holder.teamId)
            onDone.invoke()
            Unit
        }
        else -> {
            holder.spaces.launchSubscription(holder.teamId)
            onDone.invoke()
            Unit
        }
    }
}
