/*
 * Wraps fixed items, index, count and title as a three-argument lambda. Invoke ignores its scope
 * and flags and forwards the composer to ButtonComponents.Content.
 */
package app.billing.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer

class ContentLambda(private val items: List<Any>, private val index: Int, private val count: Int, private val title: String) : Function3<AnimatedVisibilityScope, Composer?, Int, Unit> {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer?, flags: Int) {
        ButtonComponents.Content(items, index, count, title, composer, 0)
    }
}
