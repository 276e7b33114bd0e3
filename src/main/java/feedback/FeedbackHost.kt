/*
 * Gives feedback code a screen's view and its window's root.
 */
package feedback

import android.view.View

/** A screen that feedback is given on: its own [view] and the [root] view of its window. */
interface FeedbackHost {
    val root: Any?

    fun view(): View
}
