/*
 * Dispatches invoke on an integer kind and casts the target to the type that kind expects.
 */
package app.handlers

import app.home.HomeViewModel

/**
 * A click or refresh action bound to its target; [kind] picks the action. Kind 29 is the home's
 * pull to refresh: a forced reload of the home view model.
 */
class ClickAction(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // true forces the reload. A target that is not a HomeViewModel throws
            // ClassCastException, and any other kind throws IllegalStateException.
            29 -> (target as HomeViewModel).refresh(true)
            else -> error("no click action $kind")
        }
    }
}
