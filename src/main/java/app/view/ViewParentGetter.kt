package app.view

import android.view.ViewParent

/**
 * Helper to get ViewParent.
 */
object ViewParentGetter : (ViewParent) -> ViewParent? {
    /**
     * Returns the immediate parent only and yields null when the view has no parent.
     */
    override fun invoke(v: ViewParent): ViewParent? = v.getParent()
}
